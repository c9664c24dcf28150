package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * Forwards a delete tap on a folder or resource row to the folder option listener, which must
 * not be null.
 */
class GroupResourceAdapterResourceDeleteListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterResourceDeleteListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.folderOptionListener.onFolderDelete(resource);
    }
}
