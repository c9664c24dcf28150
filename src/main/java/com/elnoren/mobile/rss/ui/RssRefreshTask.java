/*
 * Refreshes the channel list. onPreExecute empties the adapter, progress updates feed items
 * through addNewspaperItemAndCacheCover, and onPostExecute appends the collected list with
 * appendItems.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

class RssRefreshTask extends AsyncTaskBase {
	final RssChannelContentActivity activity;
	private List<RssChannelItemInfo> items;

	RssRefreshTask(RssChannelContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Clearing happens before loading starts, so the list stays empty until new items are
		// appended.
		activity.adapter.clearItems();
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onPostExecute(Object object) {
		if (activity.finished) {
			return;
		}
		activity.appendItems(items);
		RssPageInfo pageInfo = (RssPageInfo) object;
		activity.loadMoreEnabled = false;
		// With no page info or a total of zero or less, the wait spinner stays visible and the
		// footer dividers are left unchanged.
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
		activity.addNewspaperItemAndCacheCover(items, object);
	}
}
