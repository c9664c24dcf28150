/*
 * Sends a click straight to the activity's onBackPressed, so the view acts like the system back
 * key.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
    final GroupScanInstructionsActivity activity;

    BackClickListener5(GroupScanInstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
