/*
 * Opens the login info screen for the user id and puid captured when the fragment's title was set
 * up, using the fragment's current activity.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class ProfileClickListener implements View.OnClickListener {
    final HisSubscripeFragment owner;
    final String userId;
    final String puid;

    ProfileClickListener(HisSubscripeFragment owner, String userId, String puid) {
        this.owner = owner;
        this.userId = userId;
        this.puid = puid;
    }

    @Override
    public void onClick(View v) {
        LoginInfoLauncher.launchWithPuid(owner.getActivity(), userId, puid);
    }
}
