/*
 * Dialog button handler that first closes the open slide item in the fragment's list and then
 * deletes the captured resource. It reaches the fragment through the given ResourceActionListener.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final FolderShelfFragment.ResourceActionListener listener;
    final Resource resource;

    ConfirmRemoveListener(FolderShelfFragment.ResourceActionListener listener, Resource resource) {
        this.listener = listener;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.folderListView.closeSlideItem();
        listener.fragment.deleteResource(resource);
    }
}
