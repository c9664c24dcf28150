/*
 * Positive-button handler of the delete confirmation that hands control to
 * DownloadEditFragment.deleteSelected, which removes every currently selected task.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DownloadEditFragment fragment;

    ConfirmDeleteListener(DownloadEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelected();
    }
}
