/*
 * Redraws the group fragment's list whenever FlowerHelper reports a flower change, by notifying
 * the fragment's adapter.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.flower.FlowerHelper;

class FlowerUpdateListener implements FlowerHelper.FlowerAdapterListener {
    final GroupFragment fragment;

    FlowerUpdateListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerChanged() {
        fragment.adapter.notifyDataSetChanged();
    }
}
