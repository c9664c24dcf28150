/*
 * Posted one second after an upload success is shown; it closes the progress popup, so the success
 * state stays visible for that long.
 */
package com.elnoren.mobile.note.ui;

class UploadSuccessRefreshRunnable implements Runnable {
    final UploadResultCallback uploadCallback;

    UploadSuccessRefreshRunnable(UploadResultCallback uploadResultCallback) {
        this.uploadCallback = uploadResultCallback;
    }

    public void run() {
        this.uploadCallback.progressPopup.dismiss();
    }
}
