/*
 * Cloud disk callback that routes the two cloud choices back into SelectOptionBarJsProtocol:
 * onCloudSelected calls openCloudDiskEdit and onPcCloudSelected calls openWebViewer.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class HostActionAdapter extends CloudDiskUploadCallback {
    final SelectOptionBarJsProtocol protocol;

    HostActionAdapter(SelectOptionBarJsProtocol selectOptionBarJsProtocol) {
        this.protocol = selectOptionBarJsProtocol;
    }

    @Override
    public void onCloudSelected() {
        this.protocol.openCloudDiskEdit();
    }

    @Override
    public void onPcCloudSelected() {
        this.protocol.openWebViewer();
    }
}
