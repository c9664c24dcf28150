/*
 * Reports every change of the checkbox it is attached to, checked or unchecked, to the adapter's
 * selection listener, together with the resource it was built for. That listener must be set
 * before the first change.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.resource.Resource;

class GroupResourceAdapterCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterCheckListener(GroupResourceAdapter adapter, Resource resource) {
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
