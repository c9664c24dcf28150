/*
 * Negative-button handler for the confirmation dialog built in
 * ResourceCollectionListener.onItemDelete; it sends no removal request.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    private final ResourceCollectionListener listener;
    private final CustomerDialog dialog;

    CancelDialogListener2(ResourceCollectionListener listener, CustomerDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismissing is the whole action, so the resource stays in the list untouched.
        dialog.dismiss();
    }
}
