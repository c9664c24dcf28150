/*
 * Callback for loading further pages of one channel item holder. During the load the footer
 * divider is enabled, and each progress item goes to the activity's logo loader. At the end the
 * activity posts a page update, the divider and footer wait view are hidden, and the page size
 * comes from the result.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.View;
import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

class ChannelRefreshTask extends AsyncTaskBase {
    final RssContentCenterBaseActivity owner;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    ChannelRefreshTask(RssContentCenterBaseActivity activity, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.holder = itemHolder;
    }

    @Override
    public void onPreExecute() {
        this.holder.listView.setFooterDividersEnabled(true);
    }

    @Override
    public void onUpdateProgress(Object obj) {
        this.owner.loadLogo(this.holder, obj);
    }

    @Override
    public void onPostExecute(Object result) {
        this.owner.postPageUpdate(this.holder);
        this.holder.listView.setFooterDividersEnabled(false);
        RssPageInfo pageInfo = (RssPageInfo) result;
        // Unlike PageLoadTask, this only ever clears loading and leaves the footer in place.
        if (pageInfo == null || pageInfo.getPageCount() > this.holder.page) {
            this.holder.loading = false;
        }
        if (this.holder.footerWaitView != null) {
            this.holder.footerWaitView.setVisibility(View.GONE);
        }
        if (pageInfo != null) {
            this.holder.pageSize = pageInfo.getPageSize();
        }
    }
}
