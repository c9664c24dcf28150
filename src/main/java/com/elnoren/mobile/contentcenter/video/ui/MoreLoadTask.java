/*
 * Callback for further channel pages: it passes each channel to updateChannel, then refreshes the
 * list and hides the loading row. It never removes the footer; it only clears canLoadMore while
 * pages remain, so pageCount 3 with pageNo 2 allows page 3.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class MoreLoadTask extends AsyncTaskBase {
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.SublistHolder sublist;
	MoreLoadTask(ContentCenterVideoActivity activity, ContentCenterVideoActivity.SublistHolder sublist) {
		this.activity = activity;
		this.sublist = sublist;
	}

	public void onUpdateProgress(Object result) {
		activity.updateChannel(result);
	}

	public void onPostExecute(final Object result) {
		activity.channelAdapter.notifyDataSetChanged();
		RssPageInfo pageInfo = (RssPageInfo) result;
		if (pageInfo.getPageCount() > sublist.pageNo) {
			sublist.canLoadMore = false;
		}
		// This is null once releaseSublist has run.
		if (sublist.loadMoreLayout != null) {
			sublist.loadMoreLayout.setVisibility(View.GONE);
		}
		sublist.totalPages = pageInfo.getPageSize();
	}
}
