/*
 * Glide target that puts a decoded thumbnail into an image message bubble only if the bubble is
 * still tagged with the same thumbnail path.
 */
package com.elnoren.mobile.chat.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The thumbnail of an image message was decoded: the bubble shows it.
 */
class ImageMessageTarget extends SimpleTarget<Bitmap> {
    final ImageMessageView view;
    final String thumbPath;

    ImageMessageTarget(ImageMessageView view, String thumbPath) {
        this.view = view;
        this.thumbPath = thumbPath;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A recycled bubble now tagged with another path ignores this late result, so it never
        // shows another message's picture.
        if (thumbPath.equals(view.getTag())) {
            view.imageView.setImageBitmap(resource);
        }
    }
}
