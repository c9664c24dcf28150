/*
 * Image-loader callback used while a channel list loads. A completed bitmap is saved to the cached
 * logo path, and the fragment's channel adapter is refreshed through the load task, so rows read
 * the logo from disk. Null bitmaps and start, failure or cancel events do nothing.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class ChannelImageLoadListener extends ImageLoadListener {
    final ChannelListLoadTask task;
    final String filePath;

    ChannelImageLoadListener(ChannelListLoadTask channelListLoadTask, String filePath) {
        this.task = channelListLoadTask;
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
            CommonUtils2.saveBitmap(loadedImage, this.filePath);
            this.task.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
