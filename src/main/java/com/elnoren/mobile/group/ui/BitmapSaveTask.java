/*
 * Runnable that writes a bitmap to the image path held by an AvatarLoadListener, reading that path
 * when it runs rather than when it is built.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;

import com.gartetor.util.CommonUtils2;

class BitmapSaveTask implements Runnable {
    
    final AvatarLoadListener holder;
    final Bitmap bitmap;
    
    BitmapSaveTask(AvatarLoadListener holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CommonUtils2.saveBitmap(bitmap, holder.imagePath);
    }

}
