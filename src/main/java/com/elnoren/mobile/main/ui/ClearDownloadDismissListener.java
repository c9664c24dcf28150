/*
 * Dialog button handler that dismisses ClearDownloadActivity's confirmDialog, leaving
 * selectedItems and the binder untouched.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class ClearDownloadDismissListener implements DialogInterface.OnClickListener {

    final ClearDownloadActivity activity;

    ClearDownloadDismissListener(ClearDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
    }

}
