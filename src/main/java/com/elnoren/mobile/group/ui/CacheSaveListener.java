/*
 * Image-load callback that writes the finished bitmap to a fixed file path unless the caller asked
 * to skip saving. A null bitmap writes nothing.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class CacheSaveListener extends ImageLoadListener {
    final String filePath;
    final boolean skipSave;
    final CommentAdapter owner;

    CacheSaveListener(CommentAdapter adapter, boolean skipSave, String filePath) {
        super();
        this.owner = adapter;
        this.skipSave = skipSave;
        this.filePath = filePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && !this.skipSave) {
            CommonUtils2.saveBitmap(loadedImage, this.filePath);
        }
    }
}
