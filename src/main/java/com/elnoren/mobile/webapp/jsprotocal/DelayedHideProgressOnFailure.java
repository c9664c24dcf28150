/*
 * Runnable that VideoUploadCallback posts one second after a failed upload result to dismiss that
 * callback's progress popup.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class DelayedHideProgressOnFailure implements Runnable {
    final VideoUploadCallback listener;

    DelayedHideProgressOnFailure(VideoUploadCallback callback) {
        listener = callback;
    }

    @Override
    public void run() {
        listener.uploader.dismiss();
    }
}
