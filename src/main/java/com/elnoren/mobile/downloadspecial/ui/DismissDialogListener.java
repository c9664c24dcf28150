/*
 * Handles the negative button of the non-Wi-Fi prompt. It only closes the dialog, leaving the task
 * unstarted and its non-Wi-Fi flag unchanged.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment2 owner;

    DismissDialogListener(ChapterDownloadFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
