/*
 * Keeps the readers activity's tab group in step with its pager: page 0 checks the left tab and
 * any other page checks the right tab.
 */
package com.elnoren.mobile.notify.ui;

import android.support.v4.view.ViewPager;

class ReadersPageChangeListener implements ViewPager.OnPageChangeListener {
    final NoticeReadersActivity activity;

    ReadersPageChangeListener(NoticeReadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // For notices with source type 10000, the left tab is checked whatever page is selected.
        if (activity.notice.getSourceType() == 10000) {
            activity.tabGroup.check(activity.leftTab.getId());
        } else if (position == 0) {
            activity.tabGroup.check(activity.leftTab.getId());
        } else {
            activity.tabGroup.check(activity.rightTab.getId());
        }
    }
}
