package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how an image load goes: started, complete with its bitmap, failed, or cancelled.
 */
public interface ImageLoadingListener {

    default void onStarted(String uri, View view) {
    }

    default void onComplete(String uri, View view, Bitmap bitmap) {
    }

    default void onFailed(String uri, View view, LoadingException failure) {
    }

    default void onCancelled(String uri, View view) {
    }
}
