/*
 * Dialog button handler that only closes the clicked dialog and leaves the activity and anything
 * it holds untouched.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TopicReplyEditActivity activity;

    DismissDialogListener(TopicReplyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
