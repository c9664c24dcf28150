/*
 * Image-load callback that reads a loaded bitmap's size, works out a square crop size from it, and
 * asks the fragment to crop the same image URI at that size.
 */
package com.elnoren.mobile.login.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class AvatarCropCallback extends ImageLoadListener {

    final AvatarPickerFragment fragment;

    AvatarCropCallback(AvatarPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int targetSize = 1024;
            int squareSize = targetSize;
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            // A side under 1024 switches to the shorter side, with 180 as the floor. For example,
            // 800x600 gives 600, 100x150 gives 180, and 2000x1500 keeps 1024.
            if (imageWidth < targetSize || imageHeight < targetSize) {
                squareSize = (imageWidth > imageHeight ? imageHeight : imageWidth);
                if (squareSize < 180) {
                    squareSize = 180;
                }
            }
            // The bitmap is needed only for its dimensions, so it is recycled before cropImage and
            // must not be used after this.
            bitmap.recycle();
            fragment.cropImage(imageUri, squareSize, 65283);
        }
    }
}
