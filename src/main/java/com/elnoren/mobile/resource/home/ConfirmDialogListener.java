/*
 * Positive-button handler for the dialog built by ResourceActionCallback.onDelete: it closes
 * opened list items, dismisses the dialog, and deletes the resource only when the flag given at
 * construction is true.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {

    final ResourceActionCallback owner;
    /**
     * False when the dialog only informs, as for a Clazz whose isretire is 0, so pressing confirm
     * just closes it.
     */
    final boolean confirmDelete;
    final Resource resource;

    ConfirmDialogListener(ResourceActionCallback callback, boolean flag, Resource resource) {
        owner = callback;
        confirmDelete = flag;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.fragment.listView.closeOpenedItems();
        dialoginterface.dismiss();
        if (confirmDelete) {
            owner.fragment.deleteResource(resource);
        }
    }
}
