/*
 * Handles the positive button of the course editor's delete dialog.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Deletes the selected courses once the user confirms.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CourseListEditorActivity activity;

    ConfirmClickListener(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before the deletion starts, so it is gone while the activity works on
        // the selection.
        dialog.dismiss();
        activity.deleteSelected();
    }
}
