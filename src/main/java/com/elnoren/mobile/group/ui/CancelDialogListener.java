/*
 * Dialog button handler for the reply editor that only dismisses the dialog, leaving the editor
 * open and its content as it was.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final TopicReplyEditorActivity activity;

    CancelDialogListener(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
