/*
 * Dismisses the given CloudDiskUploadCallback's progress popup when run, one second after being
 * posted.
 */
package com.elnoren.mobile.notify.ui;

class UploadRetryRunnable implements Runnable {
    final CloudDiskUploadCallback callback;

    UploadRetryRunnable(CloudDiskUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.popup.dismiss();
    }
}
