/*
 * Delayed step posted after a failed or unreadable save-screen upload that sets the upload panel
 * to GONE.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

class HideUploadPanelOnFailRunnable implements Runnable {

    final OtherCloudSaveUploadCallback callback;

    HideUploadPanelOnFailRunnable(OtherCloudSaveUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.uploadView.setVisibility(View.GONE);
    }
}
