/*
 * Hides the cloud disk upload panel one second after a failed upload; it rechecks isFinishing
 * because the activity may be closing by the time it runs.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;

class HideUploadPanelOnFailureRunnable implements Runnable {

    final CloudDiskUploadCallback callback;

    HideUploadPanelOnFailureRunnable(CloudDiskUploadCallback callback) {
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
