/*
 * Dialog button handler that only dismisses the CustomerDialog it was given when it was built.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final CustomerDialog customerDialog;

    final GroupProfileFragment2 fragment;

    DialogDismissListener2(GroupProfileFragment2 fragment, CustomerDialog customerDialog) {
        this.fragment = fragment;
        this.customerDialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This closes the stored dialog instance, not the DialogInterface passed in by Android, so
        // both must refer to the dialog on screen.
        customerDialog.dismiss();
    }
}
