/*
 * Keeps the image detail gallery's curPosition and counter in step with the pager: each selected
 * page index is stored and passed to updateCounter, while scroll callbacks do nothing.
 */
package com.elnoren.reminder.activity;

import android.support.v4.view.ViewPager;

/**
 * 事件监听器
 */
class ImgDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImgDetailGalleryActivity activity;

    ImgDetailPageChangeListener(ImgDetailGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.curPosition = position;
        activity.updateCounter(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
