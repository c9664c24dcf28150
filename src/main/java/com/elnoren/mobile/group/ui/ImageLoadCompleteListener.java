/*
 * Derives a crop size from a loaded image's dimensions and hands the image path to the fragment's
 * cropImage with request code 61414.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class ImageLoadCompleteListener extends ImageLoadListener {
    final GroupInfoFragment fragment;

    ImageLoadCompleteListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String path, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The size stays 1024 when both sides are at least 1024. Otherwise it becomes the
            // shorter side, with a floor of 180. For example, 800x600 gives 600 and 150x100 gives
            // 180.
            int size = 1024;
            if (width < size || height < size) {
                size = (width > height) ? height : width;
                if (size < 180) {
                    size = 180;
                }
            }
            // The bitmap is recycled before cropping because only the path and the computed size
            // are passed on. A null bitmap skips the crop entirely.
            bitmap.recycle();
            fragment.cropImage(path, size, 61414);
        }
    }
}
