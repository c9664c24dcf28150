/*
 * Mirrors the edit gallery pager into the activity: each selected page index becomes curPosition
 * and is passed to updateCounter, and scroll callbacks are ignored.
 */
package com.elnoren.reminder.activity;

import android.support.v4.view.ViewPager;

/**
 * 事件监听器
 */
class ImgEditPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImgEditGalleryActivity activity;

    ImgEditPageChangeListener(ImgEditGalleryActivity activity) {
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
