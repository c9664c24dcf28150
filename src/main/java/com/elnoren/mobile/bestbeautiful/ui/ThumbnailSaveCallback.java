/*
 * Receives a thumbnail requested by cacheThumbnails, writes it to the cache path chosen there and
 * redraws the fragment's grid. A null bitmap is ignored, so nothing is saved and the grid is not
 * redrawn.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class ThumbnailSaveCallback extends ImageLoadListener {
    final BestLibsFragment owner;
    final String cachePath;

    ThumbnailSaveCallback(BestLibsFragment owner, String cachePath) {
        this.owner = owner;
        this.cachePath = cachePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            CommonUtils2.saveBitmap(loadedImage, cachePath);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
