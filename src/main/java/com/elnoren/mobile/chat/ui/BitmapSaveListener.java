/*
 * Image-load callback that saves the finished bitmap to the file at path once loading completes.
 * Nothing is written when skipSave is true or the loader delivers no bitmap; the other load events
 * keep the base class behaviour.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class BitmapSaveListener extends ImageLoadListener {
    final ChatLiveListFragment owner;
    final boolean skipSave;
    final String path;

    BitmapSaveListener(ChatLiveListFragment owner,
                                      boolean skipSave, String path) {
        super();
        this.owner = owner;
        this.skipSave = skipSave;
        this.path = path;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap result) {
        if (result != null && !skipSave) {
            CommonUtils2.saveBitmap(result, path);
        }
    }
}
