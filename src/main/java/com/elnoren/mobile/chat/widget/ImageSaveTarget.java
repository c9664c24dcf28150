/*
 * Glide target that saves a loaded bitmap to disk once. When the bitmap arrives and imageFile is
 * not yet a regular file, it compresses the bitmap as JPEG at quality 80 into that file.
 */
package com.elnoren.mobile.chat.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageSaveTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final ChatRecordItemView itemView;
    final File imageFile;

    ImageSaveTarget(ChatRecordItemView view, File file) {
        this.itemView = view;
        this.imageFile = file;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // An existing file is kept as it is, so later loads never overwrite it.
        if(!imageFile.isFile())
        {
            try {
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(imageFile));
                resource.compress(Bitmap.CompressFormat.JPEG, 80, os);
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        super.onLoadFailed(drawable);
    }
}
