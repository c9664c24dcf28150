/*
 * Receives the result of a network avatar load started by GroupMemberItemView.loadAvatar. It shows
 * the bitmap if the image view still expects this URL, and writes the bitmap to the local cache
 * path.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class AvatarDownloadListener extends ImageLoadListener {
    final GroupMemberItemView owner;
    final String url;
    final ImageView avatarView;
    final String localPath;

    AvatarDownloadListener(GroupMemberItemView owner, String url, ImageView avatarView, String localPath) {
        this.owner = owner;
        this.url = url;
        this.avatarView = avatarView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The slot's tag was set to the URL it expects when the slot was bound, and a reused
            // view may now expect another URL, so only a match gets the bitmap; the file is saved
            // in either case.
            if (("" + url).equals(avatarView.getTag())) {
                avatarView.setImageBitmap(loadedImage);
            }
            CommonUtils2.saveBitmap(loadedImage, localPath);
        }
    }
}
