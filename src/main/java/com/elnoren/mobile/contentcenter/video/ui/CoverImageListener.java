/*
 * Receives the result of a cover image download: a non-null bitmap is written to the cache path
 * given at construction and the channel list is redrawn so rows can show it. Start, failure and
 * cancel are ignored.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class CoverImageListener extends ImageLoadListener {
    final VideoCenterFragment owner;
    final String url;

    CoverImageListener(VideoCenterFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override public void onStarted(String s, View view) {
    }

    @Override public void onFailed(String s, View view, LoadingException e) {
    }

    @Override public void onComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils2.saveBitmap(bitmap, url);
            owner.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onCancelled(String s, View view) {
    }
}
