/*
 * Click handler that sends the tap to the activity's onBackPressed, as the system back key would.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AtMeActivity activity;

    BackClickListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
