/*
 * Forwards every checked-state change, with the new state and the resource it was built for, to
 * the adapter's selection listener. That listener must not be null when a change occurs.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.resource.Resource;

class GroupResourceAdapterToggleListener implements CompoundButton.OnCheckedChangeListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterToggleListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            adapter.selectionListener.onSelectionChanged(isChecked, resource);
        } else {
            adapter.selectionListener.onSelectionChanged(isChecked, resource);
        }
    }
}
