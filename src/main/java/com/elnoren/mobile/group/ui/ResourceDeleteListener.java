/*
 * Confirm-button handler for deleting a resource from GroupResourceActivity.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class ResourceDeleteListener implements DialogInterface.OnClickListener {
    private final GroupResourceActivity activity;
    private final Resource resource;

    ResourceDeleteListener(GroupResourceActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes and open swipe rows fold before the activity deletes the resource
        // captured at construction.
        dialogInterface.dismiss();
        activity.listView.closeOpenedItems();
        activity.deleteResource(resource);
    }
}
