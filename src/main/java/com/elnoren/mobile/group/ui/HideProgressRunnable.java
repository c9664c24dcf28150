/*
 * Delayed task that hides the whole upload panel; UploadCallback posts it after a successful
 * upload.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

// 隐藏上传进度view
class HideProgressRunnable implements Runnable {

    final UploadCallback callback;

    HideProgressRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.panel.uploadView.setVisibility(View.GONE);
    }
}
