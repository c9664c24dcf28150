/*
 * On click, queues a download from ApiUrls.getArmLibUrl into the bridge's armLibFile, with an
 * empty file type and the name libarm.so.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.DialogInterface;

import com.elnoren.fanya.common.api.ApiUrls;

class DownloadArmClickListener implements DialogInterface.OnClickListener {
    final CardWebBridge bridge;

    DownloadArmClickListener(CardWebBridge bridge) {
        this.bridge = bridge;
    }

    public void onClick(DialogInterface dialog, int which) {
        bridge.addDownload("", ApiUrls.getArmLibUrl(), bridge.armLibFile, "libarm.so");
    }
}
