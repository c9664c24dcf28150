/*
 * When the flower helper reports changed data, tells the owning group profile fragment's member
 * adapter to redraw its rows.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.flower.FlowerHelper;

class FlowerRefreshListener2 implements FlowerHelper.FlowerAdapterListener {
    final GroupProfileFragment2 owner;

    FlowerRefreshListener2(GroupProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDataChanged() {
        owner.memberAdapter.notifyDataSetChanged();
    }
}
