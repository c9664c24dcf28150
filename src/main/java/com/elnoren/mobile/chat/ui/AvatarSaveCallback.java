/*
 * Handles an avatar downloaded from its URL. The bitmap is shown only if the view is still bound
 * to that URL, and it is written to the local cache path so later binds can load it from disk.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class AvatarSaveCallback extends ImageLoadListener {
    final GroupMemberAdapter adapter;
    final String url;
    final ImageView imageView;

    final String localPath;

    AvatarSaveCallback(GroupMemberAdapter adapter, String url, ImageView imageView, String localPath) {
        this.adapter = adapter;
        this.url = url;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            if (("" + url).equals(imageView.getTag())) {
                imageView.setImageBitmap(loadedImage);
            }
            // The bitmap is saved even when the view has been rebound, so the file cache fills
            // regardless of which row is showing.
            CommonUtils2.saveBitmap(loadedImage, localPath);
        }
    }
}
