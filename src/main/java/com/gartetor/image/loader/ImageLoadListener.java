package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * An ImageLoadingListener to extend, overriding only the calls that the caller needs.
 */
public class ImageLoadListener implements ImageLoadingListener {

    @Override
    public void onStarted(String uri, View view) {
    }

    @Override
    public void onComplete(String uri, View view, Bitmap bitmap) {
    }

    @Override
    public void onFailed(String uri, View view, LoadingException failure) {
    }

    @Override
    public void onCancelled(String uri, View view) {
    }
}
