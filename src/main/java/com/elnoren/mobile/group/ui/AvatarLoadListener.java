/*
 * Handles a finished avatar load for a GroupMessageHeaderView. A non-null bitmap is shown in the
 * header's avatar view, and an image that came from a URL is saved on a new thread through
 * BitmapSaveTask.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.StringUtils3;

import java.io.File;

class AvatarLoadListener extends ImageLoadListener {

    final GroupMessageHeaderView header;
    final String imagePath;

    AvatarLoadListener(GroupMessageHeaderView header, String imagePath) {
        this.header = header;
        this.imagePath = imagePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            header.avatarView.setImageBitmap(bitmap);

            if (StringUtils3.isUrl(imageUri)) {   // 加载了网络头像，保存本地，以便下次加载
                // Saving is skipped when no cache path was computed or a file already exists
                // there, so an existing local copy is not written again.
                if (!StringUtils3.isEmpty(imagePath) && !new File(imagePath).exists()) {
                    new Thread(new BitmapSaveTask(this, bitmap)).start();
                }
            }
        }
    }
}
