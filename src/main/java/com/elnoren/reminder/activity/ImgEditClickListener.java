/*
 * Deletes the image currently shown in the edit gallery through deleteCurrentImage when the
 * attached view is tapped.
 */
package com.elnoren.reminder.activity;

import android.view.View;

/**
 * 事件监听器
 */
class ImgEditClickListener implements View.OnClickListener {
    final ImgEditGalleryActivity activity;

    ImgEditClickListener(ImgEditGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteCurrentImage();
    }
}
