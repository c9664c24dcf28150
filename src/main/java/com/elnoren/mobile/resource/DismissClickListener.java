/*
 * Dialog button handler that closes the CustomerDialog it was built with.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

/**
 * Closes the course editor's delete question.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final CourseListEditorActivity activity;
    final CustomerDialog dialog;

    DismissClickListener(CourseListEditorActivity activity, CustomerDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses the stored dialog, not the DialogInterface passed in. Nothing in the selection
        // is touched, so no course is deleted.
        dialog.dismiss();
    }
}
