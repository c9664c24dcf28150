/*
 * Switches the students activity's view pager to page 0, the page TabPageChangeListener pairs with
 * the finished button.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final HomeworkStudentsActivity activity;

    FirstTabClickListener(HomeworkStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
    }
}
