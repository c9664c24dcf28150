/*
 * Drives the avatar viewer's UI around one image load. On start it shows the progress bar and
 * clears any retry click. On success it shows and stores the bitmap. On failure it shows a toast
 * and a failure image, and sets a retry click that reloads the avatar.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

class AvatarImageLoadListener extends ImageLoadListener {
    final UserAvatarViewerActivity activity;
    final String url;

    AvatarImageLoadListener(UserAvatarViewerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onStarted(String s, View view) {
        // Removes a retry listener left from an earlier failure, so taps while loading do nothing.
        activity.photoView.setOnClickListener(null);
        activity.photoView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        // The load can finish after the activity has started closing; views are left untouched
        // then.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        // A null or recycled bitmap is ignored, leaving the progress bar hidden and no image
        // shown.
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.bitmap = bitmap;
            if (activity.photoView != null) {
                activity.photoView.setImageBitmap(activity.bitmap);
                activity.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                activity.setupLongClickSave(bitmap);
            }
            // Runs even when photoView is null, handing the bitmap and its URL to saveBitmap.
            CommonUtils2.saveBitmap(bitmap, url);
        }
    }

    @Override
    public void onFailed(String s, View view, LoadingException loadingexception) {
        if (activity.isFinishing()) {
            return;
        } else {
            ToastUtils.showToast(activity, loadingexception.getErrorMessage());
            activity.progressBar.setVisibility(View.GONE);
            activity.photoView.setBackgroundResource(R.drawable.ic_default_image_load_failed);
            activity.photoView.setOnClickListener(new RetryClickListener(this));
            return;
        }
    }
}
