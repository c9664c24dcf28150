package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.contentcenter.CataLoadListener;

/**
 * Restarts a holder's loader from page 1 on refresh, and cancels the loader when the refresh is
 * cancelled.
 */
class RefreshCallback implements CataLoadListener {
    final RssContentCenterBaseActivity owner;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    RefreshCallback(RssContentCenterBaseActivity activity, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.holder = itemHolder;
    }

    @Override
    public void onPageChanged() {
        // Loader arguments are the page-1 URL, then cataId and typeId as strings.
        this.holder.loader.start(new String[]{RssContentCenterBaseActivity.buildPageUrl(this.owner, this.holder.baseUrl, 1), "" + this.holder.cataId, "" + this.holder.typeId});
    }

    @Override
    public void cancel() {
        this.holder.loader.cancelTask(true);
    }
}
