/*
 * Confirm-dialog handler that asks the ClearCacheService binder to delete ClearDownloadActivity's
 * selected items; it does nothing while the service is not yet connected.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class ClearDownloadConfirmListener implements DialogInterface.OnClickListener {

    final ClearDownloadActivity activity;

    ClearDownloadConfirmListener(ClearDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.binder != null) {
            activity.binder.deleteItems(activity.selectedItems);
        }
    }

}
