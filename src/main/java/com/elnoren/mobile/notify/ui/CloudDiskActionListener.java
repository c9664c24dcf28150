/*
 * Routes each choice from the upload-source picker to an opener on CreateNoticeActivity: cloud
 * disk, the web-based PC cloud disk, or the phone's file manager.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class CloudDiskActionListener extends CloudDiskUploadCallback {
    final CreateNoticeActivity activity;

    CloudDiskActionListener(CreateNoticeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCloudSelected() {
        activity.openCloudDisk1();
    }

    @Override
    public void onPcCloudSelected() {
        // The PC choice opens the web cloud disk view, not the openCloudDisk1 path used for the
        // plain cloud choice.
        activity.openCloudDiskWeb();
    }

    @Override
    public void onPhoneFileSelected() {
        activity.openFileManager();
    }
}
