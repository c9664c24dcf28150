/*
 * Reports a row checkbox's changes for its own Resource to the adapter's SelectionListener:
 * onItemChecked when checked, onItemUnchecked when cleared. getView binds a new one after
 * restoring the box's state.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.resource.Resource;

class ResourceCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ResourceListAdapter adapter;
    final Resource resource;

    ResourceCheckedListener(ResourceListAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.selectionListener.onItemChecked(resource);
        } else {
            adapter.selectionListener.onItemUnchecked(resource);
        }
    }
}
