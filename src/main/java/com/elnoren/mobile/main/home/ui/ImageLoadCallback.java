/*
 * Completes an asynchronous cover download. It saves the bitmap under the cache key the adapter
 * built for that item, then redraws the adapter so each visible cell rebinds its cover.
 */
package com.elnoren.mobile.main.home.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class ImageLoadCallback extends ImageLoadListener {
    final ShelfAdapter adapter;
    final String url;

    ImageLoadCallback(ShelfAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        CommonUtils2.saveBitmap(loadedImage, this.url);
        adapter.notifyDataSetChanged();
    }
}
