/*
 * Positive-button handler for the removal dialog from ResourceActionHandler.onStick; it reaches
 * the fragment through that handler, closes swiped-open rows, then deletes the position and
 * resource captured when the dialog opened.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class ConfirmRemoveListener2 implements DialogInterface.OnClickListener {
    final ResourceActionHandler parent;
    final int position;
    final Resource resource;
    ConfirmRemoveListener2(ResourceActionHandler actionHandler, int itemPosition, Resource currentResource) {
        parent = actionHandler;
        position = itemPosition;
        resource = currentResource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.listView.closeOpenedItems();
        parent.fragment.deleteResource(position, resource);
    }
}
