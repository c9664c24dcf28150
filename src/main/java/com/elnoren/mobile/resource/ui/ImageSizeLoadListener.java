/*
 * Once an image has loaded, picks a crop size from its dimensions, recycles the bitmap and asks
 * PublishResourceActivity to crop the source; a null bitmap triggers nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class ImageSizeLoadListener extends ImageLoadListener {
    final PublishResourceActivity owner;

    ImageSizeLoadListener(PublishResourceActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(String src, View view, Bitmap bm) {
        if (bm != null) {
            int bWidth = bm.getWidth();
            int bHeight = bm.getHeight();
            int min = 1024;
            // The size stays 1024 when both sides reach 1024; otherwise it becomes the shorter
            // side, raised to at least 180. For example, 800x600 gives 600 and 150x900 gives 180.
            if (bWidth < 1024 || bHeight < 1024) {
                min = bWidth > bHeight ? bHeight : bWidth;
                if (min < 180) {
                    min = 180;
                }
            }
            bm.recycle();

            owner.cropImage(src, min, 65442);
        }
    }

}
