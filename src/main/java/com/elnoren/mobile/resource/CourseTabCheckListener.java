/*
 * Switches the activity's pager between its two pages when the tab radio group changes, and shows
 * the add button only on the first page.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

class CourseTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ResCourseActivity activity;

    CourseTabCheckListener(ResCourseActivity resCourseActivity) {
        this.activity = resCourseActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any checked id other than rbtnLeft, including none checked, selects page 1; passing
        // false to setCurrentItem skips the scroll animation.
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbtnLeft) {
            this.activity.viewPager.setCurrentItem(0, false);
            this.activity.addButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.viewPager.setCurrentItem(1, false);
        this.activity.addButton.setVisibility(View.GONE);
    }
}
