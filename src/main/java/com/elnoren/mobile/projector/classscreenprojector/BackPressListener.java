/*
 * Click listener for the title bar's back button that hands the tap to the activity's own
 * back-press handling.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import android.view.View;

class BackPressListener implements View.OnClickListener {

    final ProjectorSettingActivity activity;

    BackPressListener(ProjectorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
