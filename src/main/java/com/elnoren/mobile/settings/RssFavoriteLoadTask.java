/*
 * Background task that fills an RssFavoriteActivity's favorites list. onPreExecute sets the
 * loading flag, clears the adapter and starts a new pending list, and each progress value goes to
 * onItemLoaded. onPostExecute flushes the pending items, shows the no-content view and toast, and
 * clears the flag.
 */
package com.elnoren.mobile.settings;

import android.view.View;

import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

class RssFavoriteLoadTask extends AsyncTaskBase{
	
	final RssFavoriteActivity activity;
	
	RssFavoriteLoadTask(RssFavoriteActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute(){
		activity.isLoading = true;
		activity.adapter.clearItems();
		activity.pendingItems = new ArrayList<>();
	}

	@Override
	public void onPostExecute(Object result) {
		activity.flushPendingItems();
		final RssPageInfo pageData = ((RssPageInfo)result);
		// The inner test needs an empty list as well, so the empty view and toast appear only when
		// no items arrived and the page reports a total count of zero or less.
		if (activity.items.size() <= 0 || pageData.getPageCount() <= activity.loadType) {
			if (activity.items.size() <= 0 && pageData.getTotalCount() <= 0) {
				activity.findViewById(R.id.view_no_content).setVisibility(View.VISIBLE);
				ToastUtils.showToast(activity, com.gartetor.core.R.string.message_no_favorite);
			}
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.isLoading = false;
	}

	@Override
	public void onUpdateProgress(Object value) {
		activity.onItemLoaded(value);
		activity.loadingView.setVisibility(View.GONE);
	}
	
}
