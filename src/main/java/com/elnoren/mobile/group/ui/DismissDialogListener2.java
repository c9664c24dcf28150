/*
 * Dialog button handler that closes the captured CustomerDialog rather than the DialogInterface it
 * is given.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final TopicReplyAdapter owner;
    final CustomerDialog dialog;

    DismissDialogListener2(TopicReplyAdapter owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so every button wired to this handler just closes the
        // dialog.
        dialog.dismiss();
    }
}
