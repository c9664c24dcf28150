package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * Forwards a move tap to the folder option listener, which must not be null.
 */
class GroupResourceAdapterActionClickListener implements View.OnClickListener {
    final GroupResourceAdapter adapter;
    final Resource resource;

    GroupResourceAdapterActionClickListener(GroupResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.folderOptionListener.onFolderMove(resource);
    }
}
