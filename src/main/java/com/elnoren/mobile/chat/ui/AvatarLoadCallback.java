/*
 * Handles the result of decoding a member's avatar from its cached local file. On success it shows
 * the bitmap; on failure it asks the adapter to download the avatar from its URL instead.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.mobile.group.GroupMember;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.widget.CircleImageView;

class AvatarLoadCallback extends ImageLoadListener {
    final GroupMemberAdapter adapter;
    final GroupMember member;
    final CircleImageView avatarView;
    final String localPath;

    AvatarLoadCallback(GroupMemberAdapter adapter, GroupMember member, CircleImageView avatarView, String localPath) {
        this.adapter = adapter;
        this.member = member;
        this.avatarView = avatarView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // A recycled row may have been rebound to another member while this load ran. The
            // avatar's tag holds the pic URL of the current binding, so a bitmap for an older
            // binding is dropped.
            if (("" + member.getPic()).equals(avatarView.getTag())) {
                avatarView.setImageBitmap(loadedImage);
            }
        } else {
            adapter.loadAvatar(avatarView, member.getPic(), localPath);
        }
    }
}
