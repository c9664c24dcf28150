/*
 * Hands its bound folder resource to the adapter's folder click listener when the enter label is
 * tapped; that listener must be set first, since it is called unchecked.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class FolderEnterClickListener implements View.OnClickListener {
    final GroupFolderSelectAdapter adapter;
    final Resource resource;

    FolderEnterClickListener(GroupFolderSelectAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.folderClickListener.onItemClick(resource);
    }
}
