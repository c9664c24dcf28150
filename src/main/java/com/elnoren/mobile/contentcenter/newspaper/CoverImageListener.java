/*
 * Receives the result of a cover image download for a newspaper channel. When a bitmap arrives, it
 * is written to the given cover path, and MSG_IMAGE_SAVED is posted if the owning task has a
 * handler. Start, failure and cancel events are ignored, so nothing is saved or posted for them.
 */
package com.elnoren.mobile.contentcenter.newspaper;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class CoverImageListener extends ImageLoadListener {
    final NewspaperListTask          owner;
    final String coverPath;

    CoverImageListener(NewspaperListTask owner, String coverPath) {
        this.owner = owner;
        this.coverPath = coverPath;
    }

    @Override
    public void onStarted(String url, View view) {
    }

    @Override
    public void onFailed(String url, View view, LoadingException e) {
    }

    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils2.saveBitmap(bitmap, coverPath);
            if (owner.handler != null) {
                owner.handler.obtainMessage(NewspaperListTask.MSG_IMAGE_SAVED).sendToTarget();
            }
        }
    }

    @Override
    public void onCancelled(String url, View view) {
    }
}
