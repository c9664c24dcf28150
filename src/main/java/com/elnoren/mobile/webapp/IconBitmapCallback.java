package com.elnoren.mobile.webapp;

import android.graphics.Bitmap;

/**
 * Receives a menu icon once it is loaded.
 */
public interface IconBitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
