/*
 * Update-button handler for a folder row that passes the row's resource to the layout's listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class FolderUpdateClickListener implements View.OnClickListener {
    final TopicFolderListLayout view;
    final Resource resource;

    FolderUpdateClickListener(TopicFolderListLayout view, Resource resource) {
        this.view = view;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // currentItem is read at click time, so it is the last row that setFolders built.
        view.listener.onUpdate(resource, view.currentItem);
    }
}
