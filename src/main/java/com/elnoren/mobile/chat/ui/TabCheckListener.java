/*
 * Switches the mission list pager between its two pages as the radio tabs change, then stops the
 * refresh on the page now shown.
 */
package com.elnoren.mobile.chat.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CourseMissionListActivity activity;

    TabCheckListener(CourseMissionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The left button selects page 0 and any other id selects page 1, without a scrolling
        // animation.
        if (checkedId == R.id.rbtnLeft) {
            activity.viewPager.setCurrentItem(0, false);
        } else {
            activity.viewPager.setCurrentItem(1, false);
        }
        ((MissionListFragment) activity.fragments
                .get(activity.viewPager.getCurrentItem())).stopRefresh();
    }
}
