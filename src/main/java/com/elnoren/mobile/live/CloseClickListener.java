/*
 * Closes the launch screen by finishing the activity whenever the bound view is clicked.
 */
package com.elnoren.mobile.live;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final LaunchLiveActivity activity;

    CloseClickListener(LaunchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
