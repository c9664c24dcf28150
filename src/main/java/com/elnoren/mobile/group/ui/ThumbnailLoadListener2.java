/*
 * Image load callback that picks a crop size from the loaded bitmap's dimensions, frees the bitmap
 * and passes the image path to the fragment's cropImage.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class ThumbnailLoadListener2 extends ImageLoadListener {
    final GroupProfileFragment2 fragment;

    ThumbnailLoadListener2(GroupProfileFragment2 GroupProfileFragment2) {
        this.fragment = GroupProfileFragment2;
    }

    @Override
    public void onComplete(String path, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int targetSize;

            // Examples: 2000x1500 gives 1024; 800x500 gives 500, the shorter side; 300x100 gives
            // 180, the minimum; 500x800 gives 500.
            if (width >= 1024 && height >= 1024) {
                targetSize = 1024;
            } else if (width > height) {
                targetSize = height < 180 ? 180 : height;
            } else {
                targetSize = width < 180 ? 180 : width;
            }

            // The bitmap is recycled before cropping, so only the path and the size are passed on.
            // A null bitmap skips cropping entirely.
            bitmap.recycle();
            fragment.cropImage(path, targetSize, 61424);
        }
    }
}
