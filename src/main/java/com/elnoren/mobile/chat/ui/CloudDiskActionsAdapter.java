package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;

/**
 * The cloud-disk menu of the chat's panel: files of the cloud disk, of a computer, or of the
 * phone.
 */
class CloudDiskActionsAdapter implements CloudDiskMenuPopup.CloudMenuListener {
    final ChattingActivity activity;

    CloudDiskActionsAdapter(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloudSelected() {
        activity.openCloudDisk1();
    }

    @Override
    public void onPcCloudSelected() {
        activity.openWebCommon();
    }

    @Override
    public void onPhoneFileSelected() {
        activity.openFileManager();
    }
}
