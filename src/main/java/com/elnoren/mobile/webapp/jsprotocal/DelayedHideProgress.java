/*
 * Runnable that VideoUploadCallback posts one second after a successful upload to dismiss that
 * callback's progress popup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class DelayedHideProgress implements Runnable {
    final VideoUploadCallback listener;

    DelayedHideProgress(VideoUploadCallback callback) {
        listener = callback;
    }

    @Override
    public void run() {
        listener.uploader.dismiss();
    }
}
