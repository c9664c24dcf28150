/*
 * Posted one second after an upload failure is shown; it closes the progress popup, so the failure
 * state stays visible for that long.
 */
package com.elnoren.mobile.note.ui;

class UploadFailRefreshRunnable implements Runnable {
    final UploadResultCallback uploadCallback;

    UploadFailRefreshRunnable(UploadResultCallback uploadResultCallback) {
        this.uploadCallback = uploadResultCallback;
    }

    public void run() {
        this.uploadCallback.progressPopup.dismiss();
    }
}
