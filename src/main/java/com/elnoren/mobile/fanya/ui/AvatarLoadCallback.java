/*
 * Takes the result of an avatar download started by StudentListAdapter. It saves a non-null bitmap
 * to the cache path and shows it only while the ImageView is still tagged with the same URL.
 */
package com.elnoren.mobile.fanya.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class AvatarLoadCallback extends ImageLoadListener {

    final StudentListAdapter adapter;
    final String picPath;
    final ImageView imageView;

    AvatarLoadCallback(StudentListAdapter adapter, String picPath, ImageView imageView) {
        this.adapter = adapter;
        this.picPath = picPath;
        this.imageView = imageView;
    }

    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils2.saveBitmap(bitmap, picPath);
            // A recycled row re-tags its view with another URL, so a late download for the earlier
            // row must not overwrite it.
            if (url.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
