/*
 * Loads a page of channel items like ChannelMorePageTask, appending what arrives, updating the
 * paging flags from the page info and hiding the more-loading footer, but without any network
 * toasts.
 */
package com.elnoren.mobile.rss.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

class ChannelPageLoadTask extends AsyncTaskBase {
    private List<RssChannelItemInfo> items;

    final RssChannelContentActivity activity;

    ChannelPageLoadTask(RssChannelContentActivity activity) {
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

        if (activity.finished) {
            return;
        }

        // Items are appended even when the page info is null, so a partly delivered page still
        // shows.
        activity.appendItems(items);

        RssPageInfo pageInfo = (RssPageInfo) obj;
        if (pageInfo != null) {
            if (pageInfo.getPageCount() > activity.pageNumber) {
                activity.loadMoreEnabled = false;
            } else if (pageInfo.getPageCount() > 0) {
                activity.lastArticleReached = true;
            }
        } else { // 加载错误
            // A null page info counts as a failure and rolls pageNumber back by one.
            activity.pageNumber--;
        }

        activity.moreLoadingLayout.setVisibility(View.GONE);
    }
}
