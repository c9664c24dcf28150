/*
 * Dialog button handler that ignores which button fired and asks the editor activity to move its
 * selected resources.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final SubjectListEditorActivity activity;

    ConfirmDialogListener(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.moveSelected();
    }
}
