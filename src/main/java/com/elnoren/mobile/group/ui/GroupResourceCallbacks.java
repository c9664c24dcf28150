/*
 * Maps the cloud disk upload choices to the group resource activity: the cloud option selects
 * cloud files, and the PC cloud option opens the help viewer.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class GroupResourceCallbacks extends CloudDiskUploadCallback {
    final GroupResourceActivity activity;

    GroupResourceCallbacks(GroupResourceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCloudSelected() {
        activity.selectCloudFiles();
    }

    @Override
    public void onPcCloudSelected() {
        activity.openHelpViewer();
    }
}
