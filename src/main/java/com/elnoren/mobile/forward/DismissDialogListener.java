/*
 * Dialog button handler that closes the stored ShareToChatAddDialog without sending. The dialog
 * passed in by the framework is ignored in favour of the stored one.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.widget.ShareToChatAddDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ForwardCourseActivity activity;
    final ShareToChatAddDialog dialog;

    DismissDialogListener(ForwardCourseActivity activity, ShareToChatAddDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
