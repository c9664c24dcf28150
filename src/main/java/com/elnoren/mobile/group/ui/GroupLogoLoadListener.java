/*
 * After the picked logo has loaded, works out a square crop size from its dimensions, recycles the
 * bitmap and hands the URI to the activity's cropper.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

class GroupLogoLoadListener extends ImageLoadListener {
    final CreateNewGroupActivity activity;

    GroupLogoLoadListener(CreateNewGroupActivity createNewGroupActivity) {
        this.activity = createNewGroupActivity;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();
            int cropSize = 1024;
            // An image at least 1024 on both sides is cropped at 1024. A smaller image uses its
            // shorter side, raised to at least 180. For example, 800×600 gives 600 and 150×100
            // gives 180.
            if (width < 1024 || height < 1024) {
                int imageSize = width > height ? height : width;
                cropSize = imageSize >= 180 ? imageSize : 180;
            }
            loadedImage.recycle();
            activity.cropImage(imageUri, cropSize, 65332);
        }
    }
}
