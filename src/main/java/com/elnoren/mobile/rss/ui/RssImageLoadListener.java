/*
 * Tracks one image load for the image activity, showing its progress bar while loading and hiding
 * it on completion.
 */
package com.elnoren.mobile.rss.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class RssImageLoadListener extends ImageLoadListener {
    final RssImageActivity activity;
    final String url;

    RssImageLoadListener(RssImageActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
        // A null bitmap only hides the progress; a loaded one is passed to fitImage and saved
        // under the url given at construction, not the imageUri reported here.
        if (loadedImage != null) {
            activity.fitImage(loadedImage);
            CommonUtils2.saveBitmap(loadedImage, url);
        }
    }
}
