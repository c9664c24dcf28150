/*
 * Receives image-loader callbacks for the resource activity. When a download completes with a
 * bitmap, the listener writes the image to the given file path and refreshes the activity's
 * resource list. Start, failure and cancel events do nothing.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class ActivityImageLoadListener extends ImageLoadListener {
    final RssContentCenterResourceActivity activity;
    final String filePath;

    ActivityImageLoadListener(RssContentCenterResourceActivity rssContentCenterResourceActivity, String filePath) {
        this.activity = rssContentCenterResourceActivity;
        this.filePath = filePath;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Saving comes before the refresh, so rows redrawn by notifyDataSetChanged can already
            // find the file on disk.
            CommonUtils2.saveBitmap(loadedImage, this.filePath);
            this.activity.resourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
