/*
 * Image-loading listener for the preview screen that shows the activity's loading bar when a load
 * starts and shows the decoded bitmap when it completes. On success it writes the bitmap to
 * filePath once and announces the file to the media scanner. Every ending event hides the bar:
 * failure, completion or cancel.
 */
package com.elnoren.mobile.settings;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.gartetor.bookstore.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class ImagePreviewLoadListener implements ImageLoadingListener {
    final ImagePreviewActivity activity;
    final String filePath;

    ImagePreviewLoadListener(ImagePreviewActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
        // A failure also shows a short toast with the loading_failed string.
        Toast.makeText(activity, R.string.loading_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.previewImage.setImageBitmap(loadedImage);
        // With a null filePath the image is only displayed; when the file already exists nothing
        // is written, so a cached copy is never overwritten.
        if (filePath != null) {
            File cachedFile = new File(filePath);
            if (!cachedFile.exists()) {
                activity.saveBitmap(loadedImage, cachedFile);
                // The scanner is notified after saving, so it sees the finished file.
                activity.notifyMediaScanner(cachedFile);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
