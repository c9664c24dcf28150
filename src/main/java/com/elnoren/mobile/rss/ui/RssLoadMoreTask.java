/*
 * Load-more step without network checks. It collects items through addItemAndCacheCover, appends
 * them, updates the paging flags from the page info and hides the loading footer.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

class RssLoadMoreTask extends AsyncTaskBase {
	final RssChannelContentActivity activity;
	private List<RssChannelItemInfo> items;

	RssLoadMoreTask(RssChannelContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onUpdateProgress(Object object) {
		activity.addItemAndCacheCover(items, object);
	}

	@Override
	public void onPostExecute(Object object) {
		if (activity.finished) {
			return;
		}
		activity.addInitialItems(items);

		RssPageInfo pageInfo = (RssPageInfo) object;
		if (pageInfo != null) {
			// When more pages remain, loadMoreEnabled is cleared. When pageNumber has reached a
			// positive pageCount, lastArticleReached is set.
			if (pageInfo.getPageCount() > activity.pageNumber) {
				activity.loadMoreEnabled = false;
			} else if (pageInfo.getPageCount() > 0) {
				activity.lastArticleReached = true;
			}
		} else {
			// A null result steps pageNumber back so the failed page does not count as loaded.
			activity.pageNumber--;
		}

		activity.moreLoadingLayout.setVisibility(View.GONE);
	}
}
