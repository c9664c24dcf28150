/*
 * Updates the file picker dialog's confirm button whenever the selection changes, appending the
 * selected count to its label, and redraws the list in one selection mode.
 */
package com.elnoren.email.filepicker.view;

import com.elnoren.email.R;
import com.elnoren.email.filepicker.controller.FilePickerSelectionListener;
import com.elnoren.email.filepicker.model.FilePickerSelection;

class SelectionChangeListener implements FilePickerSelectionListener {
    final FilePickerDialog dialog;
    SelectionChangeListener(FilePickerDialog dialog) { this.dialog = dialog; }

    @Override public void onSelectionChanged() {
        // The choose_button_label resource is loaded only while the label is null and is then kept
        // on the dialog, so later calls reuse it.
        dialog.buttonLabel = dialog.buttonLabel == null ? dialog.context.getResources()
                .getString(R.string.choose_button_label) : dialog.buttonLabel;

        int count = FilePickerSelection.getFileCount();
        if (count == 0) {
            dialog.confirmButton.setText(dialog.buttonLabel);
        }
        else {
            // With label "Choose" and 3 files selected, the button reads "Choose (3) ", trailing
            // space included.
            String label = dialog.buttonLabel + " (" + count + ") ";
            dialog.confirmButton.setText(label);
        }

        // Only in selection mode 0 is the whole list redrawn; other modes leave the adapter as it
        // is.
        if (dialog.config.selectionMode == 0) {
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
