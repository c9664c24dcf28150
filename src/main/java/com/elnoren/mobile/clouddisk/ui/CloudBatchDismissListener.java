/*
 * Dialog button handler that only closes the dialog; it holds the batch edit activity but does
 * nothing with it on click.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;

class CloudBatchDismissListener implements DialogInterface.OnClickListener {

    final CloudBatchEditActivity activity;

    CloudBatchDismissListener(CloudBatchEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
