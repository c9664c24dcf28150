/*
 * Receives the result of an avatar image load. It shows the bitmap only if the target view is
 * still tagged for the same uid, and it saves every non-null bitmap to the cache path.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

class AvatarLoadCallback extends ImageLoadListener {
    final GroupMemberAdapter3 adapter;
    final String uid;
    final ImageView view;
    final String cachePath;

    AvatarLoadCallback(GroupMemberAdapter3 adapter, String uid, ImageView view, String cachePath) {
        this.adapter = adapter;
        this.uid = uid;
        this.view = view;
        this.cachePath = cachePath;
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // Recycled rows can rebind this view to another uid before the load finishes, so the
            // tag check keeps a late bitmap off the wrong avatar.
            if (("" + uid).equals(this.view.getTag())) {
                this.view.setImageBitmap(bitmap);
            }
            // 存储图片
            CommonUtils2.saveBitmap(bitmap, cachePath);
        }
    }
}
