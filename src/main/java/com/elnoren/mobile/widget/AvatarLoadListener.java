/*
 * Handles the result of one avatar load started by UserInfoHeaderView. On failure the owner's
 * avatarView gets the default head-portrait drawable. On completion a non-null bitmap is shown
 * there and saved under the cache path passed in at construction.
 */
package com.elnoren.mobile.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;

class AvatarLoadListener extends ImageLoadListener {
    final UserInfoHeaderView owner;
    final String url;

    AvatarLoadListener(UserInfoHeaderView view, String path) {
        super();
        owner = view;
        url = path;
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
        owner.avatarView.setImageResource(R.drawable.icon_user_head_portrait);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            owner.avatarView.setImageBitmap(loadedImage);
            CommonUtils2.saveBitmap(loadedImage, url);
        }
    }
}
