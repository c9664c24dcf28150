/*
 * Catalogue load listener for one channel item holder. A page change restarts the holder's page
 * loader from page 1 of its URL, and a cancel stops that loader's task. Both calls use the loader
 * the holder owns, so the holder must have one.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import com.elnoren.mobile.contentcenter.CataLoadListener;

class RefreshCallback implements CataLoadListener {
    final RssContentCenterBaseActivity owner;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    RefreshCallback(RssContentCenterBaseActivity activity, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.holder = itemHolder;
    }

    @Override
    public void onPageChanged() {
        // Loader arguments are the page-1 URL, then the resource type and the catalogue flag.
        this.holder.pageLoader.start(new String[]{this.owner.buildPageUrl(this.holder.url, 1), "" + this.holder.resType, "" + this.holder.isCata});
    }

    @Override
    public void cancel() {
        this.holder.pageLoader.cancelTask(true);
    }
}
