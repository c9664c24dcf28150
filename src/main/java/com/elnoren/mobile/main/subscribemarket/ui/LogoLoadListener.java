/*
 * Image-load callback for a channel logo. On completion it writes the bitmap to the cache path
 * computed in RecommendChannelFragment.addProgressChannel and redraws the channel list; start,
 * failure and cancel are ignored.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class LogoLoadListener extends ImageLoadListener {

    final RecommendChannelFragment fragment;
    final String logoPath;

    LogoLoadListener(RecommendChannelFragment fragment, String logoPath) {
        this.fragment = fragment;
        this.logoPath = logoPath;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException failReason) {
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap writes nothing and leaves the list as it is, so the logo is requested
        // again the next time that channel arrives without a cached file.
        if (loadedImage != null) {
            CommonUtils2.saveBitmap(loadedImage, logoPath);
            fragment.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
