/*
 * Redraws the member list through its adapter whenever FlowerHelper reports that flower data
 * changed.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerHelper;

class FlowerRefreshListener implements FlowerHelper.FlowerAdapterListener {
    final GroupInfoFragment fragment;

    FlowerRefreshListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerChanged() {
        // memberAdapter is read at call time, so it must be set before any change is reported.
        fragment.memberAdapter.notifyDataSetChanged();
    }
}
