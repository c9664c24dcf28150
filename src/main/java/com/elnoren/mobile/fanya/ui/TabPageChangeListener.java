/*
 * Keeps the activity's radio group in step with the view pager when the user changes pages. Page 0
 * checks the finished button, and any other page checks the unfinished button. The scroll
 * callbacks do nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeworkStudentsActivity activity;

    TabPageChangeListener(HomeworkStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With two pages, anything other than 0 is page 1.
        if (position == 0) {
            activity.radioGroup.check(activity.finishedButton.getId());
        } else {
            activity.radioGroup.check(activity.unfinishedButton.getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
