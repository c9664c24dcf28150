/*
 * Click handler that gives a NoticePraiseUserActivity the same result as pressing the system back
 * button.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final NoticePraiseUserActivity activity;

    BackClickListener(NoticePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
