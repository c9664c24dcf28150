package com.elnoren.mobile.main.subscribemarket.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

/**
 * Saves a loaded image to the cache file given; subclasses then refresh what shows it.
 */
public class ImageLoadHandler extends ImageLoadListener {
    private final String path;

    public ImageLoadHandler(String path) {
        this.path = path;
    }

    @Override
    public void onComplete(String uri, View view, Bitmap bitmap) {
        onLoadFinished(bitmap, uri);
    }

    public void onLoadFinished(Bitmap bitmap, String imageUrl) {
        if (bitmap != null && !StringUtils3.isEmpty(path)) {
            CommonUtils2.saveBitmap(bitmap, path);
        }
    }
}
