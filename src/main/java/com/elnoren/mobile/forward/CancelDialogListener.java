/*
 * Dialog button handler that only closes the ShareToChatAddDialog it was built with, so nothing is
 * sent.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.widget.ShareToChatAddDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ForwardCourseActivity activity;
    final ShareToChatAddDialog dialog;

    CancelDialogListener(ForwardCourseActivity activity, ShareToChatAddDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is written with this because the parameter of the same name shadows it, and
        // the stored dialog is what must close.
        this.dialog.dismiss();
    }
}
