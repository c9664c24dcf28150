/*
 * Refreshes the reply list whenever flower data changes, by telling the fragment's list adapter
 * that its data set changed so the rows rebind.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerLoader;

class FlowerRefreshCallback implements FlowerLoader.FlowerAdapterListener {
    
    final TopicBodyFragment host;

    FlowerRefreshCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onFlowerUpdated() {
        host.listAdapter.notifyDataSetChanged();
    }
}
