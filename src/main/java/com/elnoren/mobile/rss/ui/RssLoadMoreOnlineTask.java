/*
 * Loads a further page of a channel's articles for RssChannelContentActivity. Progress updates
 * collect items into this task's list through addItemAndCacheCover, and the list is appended on
 * completion. The page info then decides whether more pages remain, and a failed load steps the
 * activity's pageNumber back and shows a toast if the device is offline.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class RssLoadMoreOnlineTask extends AsyncTaskBase {
	final RssChannelContentActivity activity;
	private List<RssChannelItemInfo> items;

	RssLoadMoreOnlineTask(RssChannelContentActivity activity) {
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
		// Items are appended before the page info is checked, so collected items are shown even
		// when pageInfo is null.
		activity.addInitialItems(items);

		RssPageInfo pageInfo = (RssPageInfo) object;
		if (pageInfo != null) {
			// Example: pageCount 5 at pageNumber 3 means more pages remain; pageCount 3 at
			// pageNumber 3 marks the last article reached. A pageCount of 0 changes neither flag.
			if (pageInfo.getPageCount() > activity.pageNumber) {
				activity.loadMoreEnabled = false;
				if(!HttpUtils2.isNetworkConnected(activity.context)){
					ToastUtils.showText(activity.context, R.string.message_cache_without_network);	
				}
			} else if (pageInfo.getPageCount() > 0) {
				activity.lastArticleReached = true;
			}
		} else {
			// Steps pageNumber back so the failed page does not count as loaded.
			activity.pageNumber--;
			activity.loadMoreEnabled = false;
			if(!HttpUtils2.isNetworkConnected(activity.context)){
				ToastUtils.showText(activity.context, com.elnoren.email.R.string.message_no_network);
			}
		}

		activity.moreLoadingLayout.setVisibility(View.GONE);
		Logger2.log("RssChannelContentActivity", "loadMoreRssChannelContentOnLine onPostExecute");
	}
}
