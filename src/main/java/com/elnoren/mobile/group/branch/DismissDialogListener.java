/*
 * Dialog button handler that closes the CustomerDialog captured at construction.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener(GroupListFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses the captured dialog, not the DialogInterface passed in, so the captured dialog
        // closes whichever dialog raised the click.
        dialog.dismiss();
    }
}
