/*
 * Dialog button handler that dismisses the CustomerDialog it was built with, rather than the
 * DialogInterface passed to onClick, whichever button was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogOnClickListener implements DialogInterface.OnClickListener {
    final GroupMemberFragment owner;
    final CustomerDialog     dialog;

    DismissDialogOnClickListener(GroupMemberFragment owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog.dismiss();
    }
}
