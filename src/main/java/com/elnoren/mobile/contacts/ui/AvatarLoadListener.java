/*
 * Callback for an asynchronous avatar download: when the loader finishes with a bitmap, it shows
 * it in the captured avatar view and passes the bitmap and the stored path to saveBitmap.
 */
package com.elnoren.mobile.contacts.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

class AvatarLoadListener extends ImageLoadListener {

    final CircleImageView avatarView;
    final Bitmap bitmap;
    final String picUrl;
    final SelPersonAdapter adapter;

    AvatarLoadListener(SelPersonAdapter adapter,
                       CircleImageView avatarView,
                       Bitmap bitmap,
                       String picUrl) {
        this.adapter = adapter;
        this.avatarView = avatarView;
        this.bitmap = bitmap;
        this.picUrl = picUrl;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap or a null view leaves the view as it is and saves nothing.
        if (bitmap != null && avatarView != null) {
            avatarView.setImageBitmap(bitmap);
            CommonUtils2.saveBitmap(bitmap, picUrl);
        }
    }

}
