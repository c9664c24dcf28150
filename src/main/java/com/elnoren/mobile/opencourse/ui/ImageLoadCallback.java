/*
 * When a remote cover image finishes loading, writes the bitmap to the cache path given at
 * construction, which getView reads from, and asks the adapter to redraw. A null bitmap changes
 * nothing.
 */
package com.elnoren.mobile.opencourse.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class ImageLoadCallback extends ImageLoadListener {
    final OpenCourseVideoAdapter adapter;
    final String imageUrl;

    ImageLoadCallback(OpenCourseVideoAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils2.saveBitmap(bitmap, imageUrl);
            adapter.notifyDataChanged();
        }
    }
}
