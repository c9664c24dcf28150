/*
 * Negative-button handler for a reply CustomerDialog: it only dismisses the dialog it was built
 * with, ignoring the DialogInterface and button index it receives.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final TopicReplyAdapter adapter;
    final CustomerDialog dialog;

    DialogCancelListener(TopicReplyAdapter adapter, CustomerDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
