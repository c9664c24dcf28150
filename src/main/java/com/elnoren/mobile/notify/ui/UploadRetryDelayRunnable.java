/*
 * Dismisses the progress popup of the given CloudDiskUploadCallback when run, after the one-second
 * delay it is posted with.
 */
package com.elnoren.mobile.notify.ui;

class UploadRetryDelayRunnable implements Runnable {
    final CloudDiskUploadCallback callback;

    UploadRetryDelayRunnable(CloudDiskUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.popup.dismiss();
    }
}
