package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerHelper;

/**
 * The flowers of the repliers came: the replies show them.
 */
class FlowerLoadedListener implements FlowerHelper.FlowerAdapterListener {
    final TopicBodyFragment host;

    FlowerLoadedListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onFlowerLoaded() {
        if (host.listAdapter != null) {
            host.listAdapter.notifyDataSetChanged();
        }
    }
}
