/*
 * Dialog button handler that closes the open slide item in the fragment's list and then deletes
 * the captured resource. It follows the same steps as ConfirmRemoveListener but holds the fragment
 * directly.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class RemoveResourceClickListener implements DialogInterface.OnClickListener {
    final FolderShelfFragment fragment;
    final Resource resource;

    RemoveResourceClickListener(FolderShelfFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.folderListView.closeSlideItem();
        fragment.deleteResource(resource);
    }
}
