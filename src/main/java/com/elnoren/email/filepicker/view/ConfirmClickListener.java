/*
 * Reports the current file selection to the dialog's listener on a click, then closes the dialog.
 */
package com.elnoren.email.filepicker.view;

import android.view.View;

import com.elnoren.email.filepicker.model.FilePickerSelection;

class ConfirmClickListener implements View.OnClickListener {
    final FilePickerDialog dialog;
    ConfirmClickListener(FilePickerDialog dialog) { this.dialog = dialog; }

    @Override public void onClick(View v) {
        String[] files = FilePickerSelection.getSelectedPaths();
        // The paths are read before the null check, so with no listener set the dialog still
        // closes and the paths are dropped.
        if (dialog.listener != null) {
            dialog.listener.onSelectedFilePaths(files);
        }
        dialog.dismiss();
    }
}
