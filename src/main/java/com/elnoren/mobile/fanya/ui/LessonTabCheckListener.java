/*
 * Keeps the lesson list activity's ViewPager in step with its tab group: rbtnLeft shows page 0,
 * and any other checked button shows page 1.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

class LessonTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final TeachLessonListActivity activity;

    LessonTabCheckListener(TeachLessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group.getCheckedRadioButtonId() == R.id.rbtnLeft) {
            // Passing false switches pages without the slide animation.
            this.activity.viewPager.setCurrentItem(0, false);
        } else {
            this.activity.viewPager.setCurrentItem(1, false);
        }

    }
}
