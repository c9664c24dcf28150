/*
 * Click handler for the first tab that moves the readers activity's pager to page 0.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final NoticeReadersActivity activity;

    FirstTabClickListener(NoticeReadersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(0);
    }
}
