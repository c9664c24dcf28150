/*
 * Refresh variant that empties the adapter up front, collects items with addItemAndCacheCover
 * instead of the newspaper variant, and adds them with addInitialItems.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

class RssSecondaryRefreshTask extends AsyncTaskBase {
	final RssChannelContentActivity activity;
	private List<RssChannelItemInfo> items;

	RssSecondaryRefreshTask(RssChannelContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		activity.adapter.clearItems();
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onPostExecute(Object object) {
		if (activity.finished) {
			return;
		}
		// Items are added before the page info is checked, so they appear even when the total is
		// zero or less.
		activity.addInitialItems(items);

		RssPageInfo pageInfo = (RssPageInfo) object;
		activity.loadMoreEnabled = false;
		// On this path the wait spinner stays visible.
		if (pageInfo == null || pageInfo.getTotalCount() <= 0) {
			return;
		}

		activity.waitProgress.setVisibility(View.GONE);

		if (items.size() > 0) {
			activity.listView.setFooterDividersEnabled(true);
		}
	}

	@Override
	public void onUpdateProgress(Object object) {
		activity.addItemAndCacheCover(items, object);
	}
}
