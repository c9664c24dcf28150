package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

/**
 * Refresh counterpart of PageLoadTask; it keeps the holder's existing items and toggles footer
 * dividers on for the length of the load.
 */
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
        RssContentCenterBaseActivity.updateProgress(this.owner, this.holder, obj);
    }

    @Override
    public void onPostExecute(Object result) {
        this.owner.updateHolder(this.holder);
        this.holder.listView.setFooterDividersEnabled(false);
        RssPageInfo pageInfo = (RssPageInfo) result;
        // Unlike PageLoadTask, this only ever sets canLoadMore to false and leaves the footer in
        // place.
        if (pageInfo.getPageCount() > this.holder.pageNo) {
            this.holder.canLoadMore = false;
        }
        // The progress view is null-checked here, which PageLoadTask's onPreExecute does not do.
        if (this.holder.progressView != null) {
            this.holder.progressView.setVisibility(8);
        }
        this.holder.pageSize = pageInfo.getPageSize();
    }
}
