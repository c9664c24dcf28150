/*
 * Glide target for QrCodeDialog's QR image that drives the dialog's image, spinner and reload link
 * and keeps the cache file in step with the load result.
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

class QrCodeImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    private final QrCodeDialog dialog;
    private final String filePath;

    QrCodeImageTarget(QrCodeDialog dialog, String filePath) {
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

        // Every attempt, retries included, resets to the placeholder with only the spinner
        // visible.
        dialog.qrCodeView.setImageResource(R.drawable.ic_default_image);
        dialog.progressBar.setVisibility(View.VISIBLE);
        dialog.reloadView.setVisibility(View.GONE);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

        dialog.progressBar.setVisibility(View.GONE);
        if (resource == null) {
            dialog.reloadView.setVisibility(View.VISIBLE);
        } else {
            dialog.qrCodeView.setImageBitmap(resource);
            // Writing the bitmap to filePath lets the next loadQrCode use the local file instead
            // of the remote URL.
            CommonUtils2.saveBitmap(resource, filePath);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.reloadView.setVisibility(View.VISIBLE);
        // Deleting the cache file after a failure keeps a bad file from being picked up again, so
        // a retry goes back to the URL.
        if (!StringUtils3.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
