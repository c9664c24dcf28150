/*
 * Negative-button handler for the topic delete confirmation that dismisses the CustomerDialog it
 * was given, whichever button or dialog triggers it.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final TopicDeleteClickListener owner;
    final CustomerDialog dialog;

    CancelDialogListener3(TopicDeleteClickListener owner, CustomerDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // Closes the captured dialog rather than the dlg argument.
        dialog.dismiss();
    }
}
