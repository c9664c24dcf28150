/*
 * Image-loader callback bound to one target file. When the image loads, it saves the bitmap to
 * that file through FeedbackActivity.saveBitmap on a new thread, keeping the disk write off the
 * callback.
 */
package com.elnoren.mobile.feedback;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Writes the decoded image of a sent message to its file in the image cache, off the main thread.
 */
class ImageCacheListener implements ImageLoadingListener {
    final FeedbackActivity activity;
    final File file;

    /**
     * One listener serves one file, which is fixed at construction.
     */
    ImageCacheListener(FeedbackActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
        // Nothing is written for a null bitmap, or for a load that fails or is cancelled.
        if (loadedImage != null) {
            // Starts a plain thread per image. loadedImage is final so the runnable can capture
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.saveBitmap(loadedImage, file);
                }
            }).start();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
