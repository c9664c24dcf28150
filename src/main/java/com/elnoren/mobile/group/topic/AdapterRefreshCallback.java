/*
 * Forwards flower data change notices from FlowerHelper to the owning fragment's list adapter, so
 * every visible topic row rebinds.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.resource.flower.FlowerHelper;

class AdapterRefreshCallback implements FlowerHelper.FlowerAdapterListener {
    AdapterRefreshCallback(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onDataChanged() {
        owner.adapter.notifyDataSetChanged();
    }
}
