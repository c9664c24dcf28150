/*
 * On click, calls onItemDelete on the adapter's item option listener for the bound resource. It
 * ignores clicks that CommonUtils.isFastClick(300) reports as too quick, and does nothing while
 * the listener is null.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class GroupResourceAdapterSecondaryClickListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterSecondaryClickListener(GroupResourceAdapter adapter, Resource resource) {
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
        adapter.itemOptionListener.onItemDelete(resource);
    }
}
