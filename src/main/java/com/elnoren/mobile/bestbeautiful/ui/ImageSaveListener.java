/*
 * Saves a bitmap fetched for the search grid to the cache path it was created with, then redraws
 * the grid's adapter. A load that yields a null bitmap writes nothing and leaves the grid as it
 * is.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class ImageSaveListener extends ImageLoadListener {
    final SearchResultFragment fragment;
    final String imagePath;
    
    ImageSaveListener(SearchResultFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }
    
    @Override
    public void onComplete(String imageUrl, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            CommonUtils2.saveBitmap(loadedImage, this.imagePath);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
