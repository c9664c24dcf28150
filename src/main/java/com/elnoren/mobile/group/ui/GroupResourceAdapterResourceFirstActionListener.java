package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * Forwards an edit tap on a folder row to the folder option listener, which must not be null.
 */
class GroupResourceAdapterResourceFirstActionListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterResourceFirstActionListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.folderOptionListener.onFolderEdit(resource);
    }
}
