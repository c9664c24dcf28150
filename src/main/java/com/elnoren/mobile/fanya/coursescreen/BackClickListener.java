/*
 * Click handler that calls the settings activity's onBackPressed, so the title bar's left button
 * acts like the system back key.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProjectorSettingsActivity activity;


    BackClickListener(ProjectorSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
