/*
 * Shows an image Glide has loaded as a thumbnail in ShareToChatAddDialog's circleView. The bitmap
 * is used only when the dialog's context is not a destroyed activity and the bitmap is non-null.
 * It is then scaled to 168 dp by 168 dp and set on circleView, and that view is made visible.
 */
package com.elnoren.mobile.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;

/**
 * Glide target that shows the loaded image as a square thumbnail in the owning dialog's
 * circleView.
 */
class ThumbnailTarget extends SimpleTarget<Bitmap> {
    final ShareToChatAddDialog owner;

    ThumbnailTarget(ShareToChatAddDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (!CommonUtils2.isActivityDestroyed(owner.getContext())) {
            if (bitmap != null) {
                int thumbSize = DisplayUtils.dpToPx(owner.getContext(), 168);
                Bitmap thumbBitmap = BitmapFileUtils.scaleBitmap(bitmap, thumbSize, thumbSize);
                owner.circleView.setImageBitmap(thumbBitmap);
                owner.circleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
