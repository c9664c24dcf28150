/*
 * Closes the file picker dialog on a click, without passing any selected paths to the dialog's
 * listener.
 */
package com.elnoren.email.filepicker.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FilePickerDialog dialog;
    CancelClickListener(FilePickerDialog dialog) { this.dialog = dialog; }

    @Override public void onClick(View v) { dialog.dismiss(); }
}
