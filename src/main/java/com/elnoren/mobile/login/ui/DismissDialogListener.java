/*
 * Dialog button listener that just dismisses the dialog it is attached to, whichever button
 * triggered it.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final InviteCodeTask inviteTask;

    DismissDialogListener(InviteCodeTask inviteTask) {
        this.inviteTask = inviteTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
