package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.rss.RssPageInfo;
import com.gartetor.task.AsyncTaskBase;

/**
 * Loads the first page of channels into one holder, clearing its previous list before loading
 * starts.
 */
class PageLoadTask extends AsyncTaskBase {
    final RssContentCenterBaseActivity owner;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    PageLoadTask(RssContentCenterBaseActivity activity, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.holder = itemHolder;
    }

    @Override
    public void onPreExecute() {
        this.holder.adapter.clearChannels();
        // 8 is View.GONE.
        this.holder.progressView.setVisibility(8);
        this.holder.listView.setFooterDividersEnabled(false);
    }

    @Override
    public void onUpdateProgress(Object obj) {
        RssContentCenterBaseActivity.updateProgress(this.owner, this.holder, obj);
    }

    @Override
    public void onPostExecute(Object result) {
        this.owner.updateHolder(this.holder);
        RssPageInfo pageInfo = (RssPageInfo) result;
        // canLoadMore is false while the reported page count exceeds pageNo, and true otherwise.
        if (pageInfo.getPageCount() > this.holder.pageNo) {
            this.holder.canLoadMore = false;
        } else {
            this.holder.listView.setFooterDividersEnabled(true);
            // The footer is removed and dividers re-enabled only in the branch where canLoadMore
            // becomes true.
            this.holder.listView.removeFooterView(this.holder.footerView);
            this.holder.canLoadMore = true;
        }
        if (this.holder.loadingView != null) {
            this.holder.loadingView.setVisibility(8);
        }
        this.holder.pageSize = pageInfo.getPageSize();
        // The page state is updated only when pageFlag is exactly "0"; a null flag skips it.
        if (this.holder.pageFlag != null && this.holder.pageFlag.equals("0")) {
            RssContentCenterBaseActivity.updatePageState(this.owner, this.holder, this.holder.adapter.getCount());
        }
    }
}
