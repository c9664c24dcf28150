/*
 * Loads a further page of channel items. Progress items are collected through the activity into a
 * fresh list and appended on completion, and then the page info decides the paging flags; a null
 * result counts as a failure.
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

class ChannelMorePageTask extends AsyncTaskBase {
    private List<RssChannelItemInfo> items;

    final RssChannelContentActivity activity;

    ChannelMorePageTask(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        items = new ArrayList<RssChannelItemInfo>();
    }

    @Override
    public void onUpdateProgress(Object obj) {
        activity.addNewspaperItemAndCacheCover(items, obj);
    }

    @Override
    public void onPostExecute(Object obj) {

        // No list or flag updates happen once the activity has finished.
        if (activity.finished) {
            return;
        }

        activity.appendItems(items);

        RssPageInfo pageInfo = (RssPageInfo) obj;
        if (pageInfo != null) {
            // With pageNumber 3, a page count of 5 clears loadMoreEnabled and, when offline, shows
            // the cached-content toast; a count of 3 sets lastArticleReached; a count of 0 changes
            // neither.
            if (pageInfo.getPageCount() > activity.pageNumber) {
                activity.loadMoreEnabled = false;
                if (!HttpUtils2.isNetworkConnected(activity.context)) {
                    ToastUtils.showToast(activity.context, R.string.message_cache_without_network);
                }
            } else if (pageInfo.getPageCount() > 0) {
                activity.lastArticleReached = true;
            }
        } else { // 加载错误
            // Steps pageNumber back by one after a failed load and warns when there is no network.
            activity.pageNumber--;
            if (!HttpUtils2.isNetworkConnected(activity.context)) {
                ToastUtils.showToast(activity.context, com.elnoren.email.R.string.message_no_network);
            }
        }
        activity.moreLoadingLayout.setVisibility(View.GONE);
    }
}
