/*
 * Delayed task that hides the whole upload panel; UploadCallback posts it when the upload result
 * is not a success.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

// 隐藏上传状态view
class HideStatusRunnable implements Runnable {

    final UploadCallback callback;

    HideStatusRunnable(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.panel.uploadView.setVisibility(View.GONE);
    }
}
