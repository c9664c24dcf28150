/*
 * Reacts to flower changes by redrawing the detail fragment's reply list, so reply rows are drawn
 * again from current data.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.resource.flower.FlowerHelper;

/**
 * 点赞刷新
 *
 */
class FlowerRefreshCallback implements FlowerHelper.FlowerAdapterListener {

    final NoticeDetailFragment host;

    FlowerRefreshCallback(NoticeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onFlowerChanged() {
        host.replyAdapter.notifyDataSetChanged();
    }
}
