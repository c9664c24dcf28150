package com.elnoren.email.activity;

import android.view.View;

/**
 * Sends a tap on the attached view to the activity's onBackPressed, as if the system back key were
 * pressed.
 */
class BackClickListener2 implements View.OnClickListener {
    final BaseActivity3 activity;

    BackClickListener2(BaseActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
