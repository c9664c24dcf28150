/*
 * Callback for loading a channel's content online. Items reported as progress are collected into a
 * fresh list through the activity, and on completion that list replaces the activity's items and
 * the loading state is reset.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ChannelContentLoadTask implements TaskCallback {
    private List<RssChannelItemInfo> items;

    final RssChannelContentActivity activity;

    ChannelContentLoadTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        items = new ArrayList<RssChannelItemInfo>();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        activity.addItemAndCacheCover(items, obj);
    }

    @Override
    public void onPostExecute(Object obj) {
        // Skips all UI work once the activity has finished.
        if (activity.finished) {
            return;
        }

        RssPageInfo pageInfo = (RssPageInfo) obj;
        // The no-data toast needs both a zero total and an empty adapter, so a refresh that finds
        // nothing while items are shown stays silent.
        if (pageInfo != null && pageInfo.getTotalCount() == 0 && activity.adapter.getCount() == 0) {
            ToastUtils.showToast(activity.context, R.string.message_no_data);
        }

        // Existing items are replaced only when the load produced some, so an empty result leaves
        // the old list in place.
        if (items.size() > 0) {
            activity.clearAllItems();
            activity.addInitialItems(items);
            activity.listView.setFooterDividersEnabled(true);
        }

        activity.loadMoreEnabled = false;
        activity.waitProgress.setVisibility(View.GONE);
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        activity.onlineLoading = false;
        Logger2.log("RssChannelContentActivity", "loadRssChannelContentOnLine onPostExecute");
    }
}
