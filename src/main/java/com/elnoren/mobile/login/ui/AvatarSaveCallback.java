/*
 * Image-load callback that writes the loaded bitmap to a fixed output file at quality 70 and then
 * starts the avatar upload by file name.
 */
package com.elnoren.mobile.login.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;

import java.io.File;

class AvatarSaveCallback extends ImageLoadListener {

    final AvatarPickerFragment fragment;
    final File outputFile;
    final String fileName;

    AvatarSaveCallback(AvatarPickerFragment fragment, File outputFile, String fileName) {
        this.fragment = fragment;
        this.outputFile = outputFile;
        this.fileName = fileName;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // Any earlier file at this path is removed before saveBitmap writes the new image.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            fragment.saveBitmap(bitmap, outputFile, 70);
            // The bitmap is recycled only after saveBitmap has used it. uploadAvatar gets the file
            // name, not the bitmap.
            bitmap.recycle();
            fragment.uploadAvatar(fileName);
        }
    }
}
