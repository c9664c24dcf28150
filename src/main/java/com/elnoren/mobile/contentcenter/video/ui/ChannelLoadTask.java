/*
 * Callback for a sublist's first channel page: it clears the channel adapter, passes each channel
 * to updateChannel, and on completion refreshes the list and decides whether scrolling may fetch
 * more.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ChannelLoadTask extends AsyncTaskBase {
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.SublistHolder sublist;
	ChannelLoadTask(ContentCenterVideoActivity activity, ContentCenterVideoActivity.SublistHolder sublist) {
		this.activity = activity;
		this.sublist = sublist;
	}

	@Override
	public void onPreExecute() {
		activity.channelAdapter.clearChannels();
	}

	public void onUpdateProgress(Object result) {
		activity.updateChannel(result);
	}

	public void onPostExecute(final Object result) {
		activity.channelAdapter.notifyDataSetChanged();
		RssPageInfo pageInfo = (RssPageInfo) result;
		// With pageCount 3 and pageNo 1, canLoadMore is cleared so onScroll may fetch page 2. With
		// pageCount 1 the footer is removed and canLoadMore stays true, which blocks further
		// loads.
		if (pageInfo.getPageCount() > sublist.pageNo) {
			sublist.canLoadMore = false;
		} else {
			sublist.listView.setFooterDividersEnabled(true);
			sublist.listView.removeFooterView(sublist.footerView);
		}
		if (sublist.waitView != null) {
			sublist.waitView.setVisibility(View.GONE);
		}
		sublist.totalPages = pageInfo.getPageSize();
	}
}
