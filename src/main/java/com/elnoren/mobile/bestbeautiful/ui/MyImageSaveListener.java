/*
 * Writes a bitmap fetched by MyBestLibsFragment.cacheImage to the cache path chosen there and
 * redraws the list so the row can show it. When the load yields no bitmap, nothing is saved or
 * redrawn.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class MyImageSaveListener extends ImageLoadListener {
    final MyBestLibsFragment fragment;
    final String imagePath;
    
    MyImageSaveListener(MyBestLibsFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }
    
    @Override
    public void onComplete(String imageUrl, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            CommonUtils2.saveBitmap(loadedImage, this.imagePath);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
