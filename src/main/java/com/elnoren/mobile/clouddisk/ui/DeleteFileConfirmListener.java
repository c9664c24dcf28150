/*
 * Dialog button handler that asks the cloud disk activity to delete the one file captured at
 * construction; the handler itself does not dismiss the dialog.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.clouddisk.CloudDiskFile;

class DeleteFileConfirmListener implements DialogInterface.OnClickListener {

    final CloudDisk1Activity activity;
    final CloudDiskFile file;

    DeleteFileConfirmListener(CloudDisk1Activity activity, CloudDiskFile file) {
        this.activity = activity;
        this.file = file;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestDelete(file);
    }
}
