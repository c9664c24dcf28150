/*
 * Sends any click on its view to the activity's onBackPressed, just as the system back key would.
 */
package com.elnoren.email.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity2 activity;

    BackClickListener(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
