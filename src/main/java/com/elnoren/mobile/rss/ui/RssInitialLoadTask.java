/*
 * First load of a channel's article list for RssChannelContentActivity. Each progress update
 * passes this task's own list to addNewspaperItemAndCacheCover. onPostExecute then shows status
 * toasts and the date header, and replaces the activity's items with the collected list when it is
 * not empty. Once the activity has finished, onPostExecute does nothing.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class RssInitialLoadTask extends AsyncTaskBase {
	final RssChannelContentActivity activity;
	private List<RssChannelItemInfo> items;

	RssInitialLoadTask(RssChannelContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		items = new ArrayList<RssChannelItemInfo>();
	}

	@Override
	public void onPostExecute(Object object) {
		if (activity.finished) {
			return;
		}
		RssPageInfo pageInfo = (RssPageInfo) object;
		if (pageInfo != null) {
			// The no-data toast shows only when the server reports zero items and the list is
			// still empty.
			if (pageInfo.getTotalCount() == 0) {
				if (activity.adapter.getCount() == 0) {
					ToastUtils.showText(activity.context, R.string.message_no_data);
				}
			}
			
			activity.extraText = pageInfo.getCursor();
			// The date header is shown only for add state 2 with a non-empty cursor.
			if (activity.channelInfo.getAddState() == 2) {
				if ((activity.extraText != null) && !activity.extraText.equals("")) {
					activity.showDate(activity.extraText);
					activity.dayText.setVisibility(View.VISIBLE);
					activity.dateLayout.setVisibility(View.VISIBLE);
				}
			}
			
			if (items.size() > 0) {
				activity.listView.setFooterDividersEnabled(true);
			}
		} else {
			// A null page info means the load failed. The no-network toast shows only when the
			// list is empty and the device is offline.
			if (activity.adapter.getCount() == 0) {
				if (!HttpUtils2.isNetworkConnected(activity.context)) {
					ToastUtils.showText(activity.context, com.elnoren.email.R.string.message_no_network);
				}
			}
		}

		activity.loadMoreEnabled = false;
		activity.waitProgress.setVisibility(View.GONE);
		
		// Items on screen are cleared only when new ones arrived, so a failed or empty load keeps
		// the current list.
		if (items.size() > 0) {
			activity.clearAllItems();
			activity.addInitialItems(items);
		}

		if (activity.listView.isRefreshing()) {
			activity.listView.onRefreshComplete();
		}

		// Reset on every path past the finished check, together with the spinner and the refresh
		// state.
		activity.onlineLoading = false;
	}

	@Override
	public void onUpdateProgress(Object object) {
		activity.addNewspaperItemAndCacheCover(items, object);
	}
}
