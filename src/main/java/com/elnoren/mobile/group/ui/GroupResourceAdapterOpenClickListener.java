/*
 * On click, opens the bound resource through the adapter's item option listener. It ignores clicks
 * that CommonUtils.isFastClick(300) reports as too quick, and does nothing while no listener is
 * set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class GroupResourceAdapterOpenClickListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterOpenClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick(300)) {
            return;
        }
        if (adapter.itemOptionListener == null) {
            return;
        }
        adapter.itemOptionListener.onItemOpen(resource);
    }
}
