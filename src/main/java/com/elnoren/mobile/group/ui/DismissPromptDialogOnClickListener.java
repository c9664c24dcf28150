/*
 * Closes the prompt CustomerDialog captured at construction when a dialog button it is attached to
 * is pressed; the which argument and the callback's own dialog parameter play no part.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissPromptDialogOnClickListener implements DialogInterface.OnClickListener {
    final GroupMemberFragment owner;
    final CustomerDialog     dialog;

    DismissPromptDialogOnClickListener(GroupMemberFragment owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        dialog.dismiss();
    }
}
