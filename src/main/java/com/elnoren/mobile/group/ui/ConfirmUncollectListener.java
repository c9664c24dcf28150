/*
 * Positive-button handler of the removal dialog from ResourceCollectionListener.onItemDelete; it
 * sends a removeResource request for the chosen resource and lets UncollectCallback report the
 * outcome.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

class ConfirmUncollectListener implements DialogInterface.OnClickListener {
    final ResourceCollectionListener listener;
    final Resource res;
    /**
     * True when the dialog offered deletion of the user's own item; UncollectCallback reads it to
     * choose its toast text.
     */
    final boolean isDelete;

    ConfirmUncollectListener(ResourceCollectionListener listener, Resource res, boolean isDelete) {
        this.listener = listener;
        this.res = res;
        this.isDelete = isDelete;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ResourceManager.getInstance().removeResource(listener.activity,
            res,
            new UncollectCallback(this));
    }
}
