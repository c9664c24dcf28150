/*
 * Confirm button of the delete dialog: it closes the row's swipe menu, if one was given, then asks
 * the fragment to delete the captured resource.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

class ResourceDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ResourceFragment fragment;
    final SwipeMenuBridge swipeHolder;
    final Resource resource;

    ResourceDeleteConfirmListener(ResourceFragment fragment, SwipeMenuBridge swipeHolder, Resource resource) {
        this.fragment = fragment;
        this.swipeHolder = swipeHolder;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu is closed first, while its row is still in the list; deletion runs even when no
        // bridge was passed.
        if (swipeHolder != null) {
            swipeHolder.closeMenu();
        }
        fragment.deleteResource(resource);
    }
}
