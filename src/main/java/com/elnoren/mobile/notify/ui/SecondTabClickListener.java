/*
 * Click handler for the second tab that moves the readers activity's pager to page 1.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final NoticeReadersActivity activity;

    SecondTabClickListener(NoticeReadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(1);
    }
}
