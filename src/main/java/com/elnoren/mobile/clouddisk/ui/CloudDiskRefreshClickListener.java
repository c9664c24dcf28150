/*
 * Click handler that reloads the cloud disk file list by calling the activity's loadFileList.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

class CloudDiskRefreshClickListener implements View.OnClickListener {

    final CloudDisk1Activity activity;

    CloudDiskRefreshClickListener(CloudDisk1Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadFileList();
    }
}
