/*
 * Runs on a worker thread started by FeedbackImageSaveListener. It writes a downloaded bitmap as
 * PNG to the chosen file, then posts FeedbackImagePathUpdater to the adapter's handler.
 */
package com.elnoren.mobile.feedback;

import android.graphics.Bitmap;

import java.io.File;

class FeedbackBitmapSaveTask implements Runnable {
    final FeedbackImageSaveListener listener;
    final Bitmap bitmap;
    final File file;
    FeedbackBitmapSaveTask(final FeedbackImageSaveListener listener, final Bitmap bitmap, final File file) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.file = file;
    }
    @Override
    public void run() {
        FeedbackMessageAdapter.saveAsPng(bitmap, file);
        // The message and the list are only touched from the handler's thread, never from this
        // worker.
        listener.adapter.handler.post(new FeedbackImagePathUpdater(this));
    }
}
