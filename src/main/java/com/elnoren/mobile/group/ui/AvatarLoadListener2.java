/*
 * Handles an avatar load from the locally cached file. On success it shows the bitmap if the
 * view's tag still matches the URL; a null bitmap falls back to a network load through the owner.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.widget.CircleImageView;

class AvatarLoadListener2 extends ImageLoadListener {
    final GroupMemberItemView owner;
    final String url;
    final CircleImageView avatarView;
    final String localPath;

    AvatarLoadListener2(GroupMemberItemView owner, String url, CircleImageView avatarView, String localPath) {
        this.owner = owner;
        this.url = url;
        this.avatarView = avatarView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap sends the load to the remote URL through loadAvatar, which downloads the
        // image and also rewrites the cache file.
        if (loadedImage != null) {
            if (("" + url).equals(avatarView.getTag())) {
                avatarView.setImageBitmap(loadedImage);
            }
        } else
            owner.loadAvatar(avatarView, url, localPath);
    }
}
