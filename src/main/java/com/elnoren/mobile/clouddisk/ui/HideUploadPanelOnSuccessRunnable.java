/*
 * Same delayed hide as the failure case, posted after a successful cloud disk upload, and likewise
 * skipped when the activity is finishing.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

class HideUploadPanelOnSuccessRunnable implements Runnable {

    final CloudDiskUploadCallback callback;

    HideUploadPanelOnSuccessRunnable(CloudDiskUploadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback.activity.isFinishing()) {
            return;
        }
        callback.activity.uploadView.setVisibility(View.GONE);
    }
}
