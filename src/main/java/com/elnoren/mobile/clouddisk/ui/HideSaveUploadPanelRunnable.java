/*
 * Delayed step posted after a successful save-screen upload that sets the upload panel to GONE.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

class HideSaveUploadPanelRunnable implements Runnable {

    final OtherCloudSaveUploadCallback callback;

    HideSaveUploadPanelRunnable(OtherCloudSaveUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.uploadView.setVisibility(View.GONE);
    }
}
