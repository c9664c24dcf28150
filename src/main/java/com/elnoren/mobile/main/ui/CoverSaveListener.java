/*
 * When an image finishes loading, writes the bitmap to coverPath and then notifies the adapter, so
 * grid items redraw after the cover file has been written.
 */
package com.elnoren.mobile.main.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CoverSaveListener extends ImageLoadListener {
    final SubscriptionAdapter adapter;
    final String coverPath;

    CoverSaveListener(SubscriptionAdapter adapter, String coverPath) {
        this.adapter = adapter;
        this.coverPath = coverPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        CommonUtils2.saveBitmap(loadedImage, coverPath);
        adapter.notifyDataSetChanged();
    }
}
