/*
 * Handles clicks on the error screen of NotePraiseUserActivity by hiding the reload view and
 * asking the activity to load praise users again.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class ActivityCloseListener implements View.OnClickListener {

    final NotePraiseUserActivity activity;

    ActivityCloseListener(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

     /** 错误界面点击事件 */
    @Override
    public void onClick(View v) {
        activity.reloadView.setVisibility(View.GONE);
        activity.loadPraiseUsers();
    }
}
