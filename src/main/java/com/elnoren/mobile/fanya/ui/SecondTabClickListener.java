/*
 * Switches the students activity's view pager to page 1, which TabPageChangeListener pairs with
 * the unfinished button.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final HomeworkStudentsActivity activity;

    SecondTabClickListener(HomeworkStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
