/*
 * Receives the image loader's result for the current user's avatar. The adapter's getView starts
 * this load while it holds no avatar bitmap. On success the bitmap is kept on the adapter so later
 * rows reuse it, it is shown in this row's right avatar, and a PNG copy is written to the cache
 * path for avatarUrl. The adapter's constructor decodes that copy the next time it is built.
 * Start, failure and cancel are ignored.
 */
package com.elnoren.mobile.feedback;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.cache.CachePaths;
import com.gartetor.util.StringUtils3;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class FeedbackAvatarLoadListener implements ImageLoadingListener {
    final FeedbackMessageAdapter adapter;
    final FeedbackMessageAdapter.MessageViewHolder holder;
    FeedbackAvatarLoadListener(final FeedbackMessageAdapter adapter, final FeedbackMessageAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            adapter.avatarBitmap = loadedImage;
            holder.rightAvatar.setImageBitmap(loadedImage);

            // An empty cache path skips the write, and the bitmap then lives only in memory.
            String imageFile = CachePaths.getImagePath(adapter.avatarUrl);
            if (!StringUtils3.isEmpty(imageFile)) {
                FeedbackMessageAdapter.saveAsPng(loadedImage, new File(imageFile));
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
