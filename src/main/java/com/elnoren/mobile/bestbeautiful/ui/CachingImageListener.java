/*
 * Saves a bitmap fetched by downloadImages to its cache path, then refreshes the ranking pager,
 * whose adapter rebuilds every page and so reads the newly cached file. A null result is ignored
 * and triggers no refresh.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CachingImageListener extends ImageLoadListener {
    final BestLibsRankingFragment2 fragment;
    final String cachePath;

    CachingImageListener(BestLibsRankingFragment2 fragment, String cachePath) {
        this.fragment = fragment;
        this.cachePath = cachePath;
    }

    @Override
    public void onComplete(String imageUrl, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils2.saveBitmap(bitmap, cachePath);
            fragment.pagerAdapter.notifyDataSetChanged();
        }
    }

}
