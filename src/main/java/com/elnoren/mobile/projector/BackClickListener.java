/*
 * Routes a click on whatever view it is attached to into the settings activity's onBackPressed, so
 * it acts like Back.
 */
package com.elnoren.mobile.projector;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ProjectorSettingsActivity settingsActivity;

    BackClickListener(ProjectorSettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View v) {
        settingsActivity.onBackPressed();
    }
}
