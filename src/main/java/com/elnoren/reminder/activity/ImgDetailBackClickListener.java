/*
 * Closes the image detail gallery when tapped, reaching the activity through the pager adapter's
 * activity field.
 */
package com.elnoren.reminder.activity;

import android.view.View;

/**
 * 事件监听器
 */
class ImgDetailBackClickListener implements View.OnClickListener {
    final ImgDetailGalleryActivity.ImgDetailPagerAdapter holder;

    ImgDetailBackClickListener(ImgDetailGalleryActivity.ImgDetailPagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.finish();
    }
}
