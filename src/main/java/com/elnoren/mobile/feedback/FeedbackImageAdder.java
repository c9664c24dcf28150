/*
 * Image-loader callback for FeedbackActivity. When an image finishes loading, it starts a new
 * thread that runs FeedbackImageAddTask with the URI and the bitmap, moving that work off the
 * callback.
 */
package com.elnoren.mobile.feedback;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Once the previewed image has loaded, adds it as an image message off the main thread.
 */
class FeedbackImageAdder implements ImageLoadingListener {
    final FeedbackActivity activity;

    FeedbackImageAdder(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap adds nothing. Failed and cancelled loads reach only the empty callbacks,
        // so they add nothing either.
        if (loadedImage != null) {
            new Thread(new FeedbackImageAddTask(this, imageUri, loadedImage)).start();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
