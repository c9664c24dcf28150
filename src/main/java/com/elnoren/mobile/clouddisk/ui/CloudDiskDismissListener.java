/*
 * Dialog button handler that closes the dialog, hides the cloud disk activity's loading view and
 * refreshes its file list, in that order.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;
import android.view.View;

class CloudDiskDismissListener implements DialogInterface.OnClickListener {

    final CloudDisk1Activity activity;

    CloudDiskDismissListener(CloudDisk1Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.refresh();
    }
}
