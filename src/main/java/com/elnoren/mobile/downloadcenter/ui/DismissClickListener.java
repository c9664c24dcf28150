/*
 * Dialog button handler for the download center that closes the dialog raising the click, without
 * touching the fragment or any task.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DownloadCenterFragment fragment;

    DismissClickListener(DownloadCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
