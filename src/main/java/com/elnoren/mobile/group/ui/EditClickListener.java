/*
 * Handles a tap on a folder row's edit option. It carries the row's Resource so the adapter's
 * listener learns which folder to edit.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class EditClickListener implements View.OnClickListener {
    final ResourceFolderAdapter adapter;
    final Resource resource;

    EditClickListener(ResourceFolderAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here, so the ResourceFolderAdapter listener has to be set before
        // rows can be tapped.
        adapter.listener.onEdit(resource);
    }
}
