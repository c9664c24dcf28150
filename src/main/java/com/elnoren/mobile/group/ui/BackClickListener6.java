/*
 * Passes a tap on the back control to RewardUserListActivity.onBackPressed, so it exits the same
 * way as the system back key.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener6 implements View.OnClickListener {
    final RewardUserListActivity activity;

    BackClickListener6(RewardUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
