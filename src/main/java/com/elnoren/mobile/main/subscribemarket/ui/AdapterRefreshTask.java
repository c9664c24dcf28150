/*
 * Runnable that, when run, tells one channel item holder's adapter that its data changed, so that
 * holder's list view redraws its rows.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

class AdapterRefreshTask implements Runnable {
    final RssContentCenterBaseActivity owner;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    AdapterRefreshTask(RssContentCenterBaseActivity activity, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.holder = itemHolder;
    }

    @Override
    public void run() {
        this.holder.adapter.notifyDataSetChanged();
    }
}
