/*
 * Dialog button handler that dismisses the CustomerDialog captured at construction; this.dialog is
 * needed because the onClick parameter of the same name hides the field.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final SubjectListFragment owner;
    final CustomerDialog dialog;

    DismissDialogListener4(SubjectListFragment owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
