/*
 * Writes a freshly downloaded mission icon to its cache file, so that MissionAdapter finds it
 * locally the next time that icon is shown.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class IconSaveListener extends ImageLoadListener {

    final MissionAdapter adapter;
    final boolean wasCached;
    final String cachePath;

    IconSaveListener(MissionAdapter adapter, boolean wasCached, String path) {
        this.adapter = adapter;
        this.wasCached = wasCached;
        cachePath = path;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // Nothing is saved when the image came from the cache file already, or when loading
        // produced no bitmap.
        if (loadedImage != null && !wasCached) {
            CommonUtils2.saveBitmap(loadedImage, cachePath);
        }
    }
}
