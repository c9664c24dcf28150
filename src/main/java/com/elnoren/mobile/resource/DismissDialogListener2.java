/*
 * Dialog button handler that closes the CustomerDialog it was given, whatever button was pressed.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final SubjectListEditorActivity activity;
    final CustomerDialog dialog;

    DismissDialogListener2(SubjectListEditorActivity activity, CustomerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the stored dialog rather than the dialogInterface argument, so the
        // CustomerDialog passed at construction is the one closed.
        dialog.dismiss();
    }
}
