/*
 * Positive-button handler for a delete dialog. It first closes the list view's opened item so no
 * row is left swiped open, then hands the stored resource to the static
 * MyAndFriendsSubDataFragment.deleteResource.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ItemActionListener parentFragment;
    final Resource resource;

    DeleteConfirmListener3(MyAndFriendsSubDataFragment.ItemActionListener parentFragment, Resource resource) {
        this.parentFragment = parentFragment;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentFragment.fragment.listView.closeOpenedItem();
        MyAndFriendsSubDataFragment.deleteResource(parentFragment.fragment, resource);
    }
}
