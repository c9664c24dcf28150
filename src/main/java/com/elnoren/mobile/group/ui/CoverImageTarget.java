/*
 * Glide target that loads a group QR code bitmap into a GroupProfileHeader and keeps its image
 * view, progress bar and reload text in step with the load. Starting shows the default image with
 * the progress bar. Success hides the reload text, shows the bitmap and saves it to imagePath. A
 * null bitmap or a failed load hides the image and shows the reload text, whose click calls
 * owner.loadQrCodeImage() to try again.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;

class CoverImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final GroupProfileHeader owner;
    final String imagePath;
    CoverImageTarget(GroupProfileHeader owner, String imagePath) {
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        owner.qrCodeImage.setImageResource(R.drawable.ic_default_image);
        owner.loadingProgress.setVisibility(View.VISIBLE);
        // The image has no click listener while a load is running.
        owner.qrCodeImage.setOnClickListener(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
        owner.loadingProgress.setVisibility(View.GONE);
        if (resource == null) {
            owner.reloadQrCodeText.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the image's space in the layout while the reload text
            // is shown.
            owner.qrCodeImage.setVisibility(View.INVISIBLE);
            owner.reloadQrCodeText.setOnClickListener(new CoverImageRetryClickListener(this));
        } else {
            owner.reloadQrCodeText.setVisibility(View.GONE);
            owner.qrCodeImage.setImageBitmap(resource);
            owner.qrCodeImage.setVisibility(View.VISIBLE);
            CommonUtils2.saveBitmap(resource, imagePath);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        owner.loadingProgress.setVisibility(View.GONE);
        owner.reloadQrCodeText.setVisibility(View.VISIBLE);
        owner.qrCodeImage.setVisibility(View.INVISIBLE);
        owner.reloadQrCodeText.setOnClickListener(new CoverImageRetryClickListenerB(this));
        // A failed load removes any existing file at imagePath; an empty path skips the file check
        // entirely.
        if (!StringUtils3.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
