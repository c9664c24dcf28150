/*
 * Receives the gallery image loaded in single-image mode and chooses a crop size. The size is 1024
 * when both sides reach 1024; otherwise it is the shorter side, with a floor of 180. For example,
 * 800x600 gives 600 and 120x300 gives 180. The bitmap is recycled before the crop starts, so only
 * its size is used.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class CropImageLoadListener extends ImageLoadListener {

    final ChooseImageProtocol host;

    CropImageLoadListener(ChooseImageProtocol host) {
        this.host = host;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int targetSize = 1024;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w < 1024 || h < 1024) {
                targetSize = w > h ? h : w;
                if (targetSize < 180) {
                    targetSize = 180;// 最小裁减尺寸
                }
            }
            bitmap.recycle();
            host.cropImage(imageUri, targetSize, 65363);
        }
    }

}
