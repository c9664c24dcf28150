/*
 * On click, calls onItemEdit on the adapter's item option listener with the bound resource. The
 * listener must be non-null, because it is used without a check.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class GroupResourceAdapterEditClickListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterEditClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.itemOptionListener.onItemEdit(resource);
    }
}
