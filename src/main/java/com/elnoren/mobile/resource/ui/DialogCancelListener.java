/*
 * Handles the negative button of ItemClickHandler's single-selection dialog. It only dismisses the
 * dialog and leaves the selection unchanged.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ItemClickHandler handler;

    DialogCancelListener(ItemClickHandler outer) {
        handler = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
