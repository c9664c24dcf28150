/*
 * Click handler for the title bar's left button; it runs the activity's back navigation.
 */
package com.elnoren.mobile.redpaper;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RedPaperListActivity activity;

    BackClickListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
