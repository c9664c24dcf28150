/*
 * Negative-button handler of the delete confirmation dialog; a click only closes the
 * CustomerDialog it was built with, leaving the selection and list unchanged.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ResourceEditFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener(ResourceEditFragment fragment,
                          CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
