/*
 * Runs when the preview popup's image has loaded from disk. It grows the image from zero to full
 * size over 300 ms around the horizontal centre and the adapter's pivotY, the reverse of
 * dismissPreview's shrink. Failure and cancel leave the popup without an image.
 */
package com.elnoren.mobile.feedback;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FeedbackPreviewImageLoadListener  implements ImageLoadingListener {
    final FeedbackMessageAdapter adapter;
    FeedbackPreviewImageLoadListener(final FeedbackMessageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // showPreview sets pivotY before starting this load, so it holds the tapped row's height
        // fraction here.
        Animation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, adapter.pivotY);
        // Applies scale 0 before the animation begins, so the image doesn't flash at full size.
        scaleAnim.setFillBefore(true);
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(300);
        view.startAnimation(scaleAnim);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
