/*
 * Image-loader callback for logos in one channel item holder of the content-center activity. A
 * completed bitmap is written to the cache file, and the activity then posts a page update for
 * that holder so its rows can read the image from disk. Null bitmaps and start, failure and cancel
 * events are ignored.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class CoverImageLoadListener extends ImageLoadListener {
    final RssContentCenterBaseActivity owner;
    final String filePath;
    final RssContentCenterBaseActivity.ChannelItemHolder holder;

    CoverImageLoadListener(RssContentCenterBaseActivity activity, String filePath, RssContentCenterBaseActivity.ChannelItemHolder itemHolder) {
        this.owner = activity;
        this.filePath = filePath;
        this.holder = itemHolder;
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
            this.owner.postPageUpdate(this.holder);
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
