/*
 * Same confirm behaviour as ResourceDeleteConfirmListener: an optional swipe menu is closed, then
 * the fragment deletes the resource captured at construction.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

class ResourceDeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final ResourceFragment fragment;
    final SwipeMenuBridge swipeHolder;
    final Resource resource;

    ResourceDeleteConfirmListener2(ResourceFragment fragment, SwipeMenuBridge swipeHolder, Resource resource) {
        this.fragment = fragment;
        this.swipeHolder = swipeHolder;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // A null swipeHolder skips the close step but not the delete. This handler does not
        // dismiss the dialog itself.
        if (swipeHolder != null) {
            swipeHolder.closeMenu();
        }
        fragment.deleteResource(resource);
    }
}
