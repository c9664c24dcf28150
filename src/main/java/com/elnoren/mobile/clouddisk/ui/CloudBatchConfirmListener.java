/*
 * Dialog button handler that, when pressed, asks the batch edit activity to delete the files it
 * currently has selected.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;

class CloudBatchConfirmListener implements DialogInterface.OnClickListener {

    final CloudBatchEditActivity activity;

    CloudBatchConfirmListener(CloudBatchEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteSelected();
    }
}
