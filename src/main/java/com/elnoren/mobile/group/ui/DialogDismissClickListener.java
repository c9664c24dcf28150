/*
 * Closes the CustomerDialog captured at construction when a dialog button is pressed, whichever
 * button it is.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;
    final CustomerDialog dialog;

    DialogDismissClickListener(GroupInfoFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses the stored dialog rather than the dialogInterface argument, so the dialog
        // closed is the one given at construction.
        dialog.dismiss();
    }
}
