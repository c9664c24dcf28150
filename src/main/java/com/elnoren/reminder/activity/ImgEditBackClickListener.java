/*
 * Sends a tap on the edit gallery's back control to the activity's onBackPressed, so the button
 * and the back key take the same path.
 */
package com.elnoren.reminder.activity;

import android.view.View;

/**
 * 事件监听器
 */
class ImgEditBackClickListener implements View.OnClickListener {
    final ImgEditGalleryActivity.EditImagePagerAdapter holder;

    ImgEditBackClickListener(ImgEditGalleryActivity.EditImagePagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.onBackPressed();
    }
}
