/*
 * Cloud-disk callback that sends the two source choices to the editor. Choosing the cloud opens
 * the cloud disk, and choosing the PC cloud opens the web cloud files.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class ForwardPanelListener extends CloudDiskUploadCallback {
    final ForwardEditActivity owner;

    ForwardPanelListener(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCloudSelected() {
        owner.openCloudDisk();
    }

    @Override
    public void onPcCloudSelected() {
        owner.openWebCloudFiles();
    }
}
