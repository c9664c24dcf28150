/*
 * Handles a tap on a folder row's delete option. It carries the row's Resource so the adapter's
 * listener learns which folder was chosen.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class DeleteClickListener2 implements View.OnClickListener {
    final ResourceFolderAdapter adapter;
    final Resource resource;

    DeleteClickListener2(ResourceFolderAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here, so the ResourceFolderAdapter listener has to be set before
        // rows can be tapped.
        adapter.listener.onDelete(resource);
    }
}
