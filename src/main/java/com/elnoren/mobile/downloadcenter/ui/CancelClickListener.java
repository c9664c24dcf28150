/*
 * Negative-button handler for the delete confirmation in DownloadEditFragment; it only closes the
 * dialog and leaves the selection as it was.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelClickListener implements DialogInterface.OnClickListener {

    final DownloadEditFragment fragment;
    final CustomerDialog dialog;

    CancelClickListener(DownloadEditFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the CustomerDialog stored at construction, not the DialogInterface passed in.
        this.dialog.dismiss();
    }
}
