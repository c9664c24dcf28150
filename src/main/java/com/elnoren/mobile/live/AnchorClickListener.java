/*
 * Opens the login info screen for the stored anchor id when the avatar is tapped, but only while a
 * session is logged in. Taps made while logged out do nothing.
 */
package com.elnoren.mobile.live;

import android.view.View;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class AnchorClickListener implements View.OnClickListener {

    final LivePlayerView owner;
    final String anchorId;

    AnchorClickListener(LivePlayerView owner, String anchorId) {
        this.owner = owner;
        this.anchorId = anchorId;
    }

    @Override
    public void onClick(View v) {
        if (SessionManager.getInstance(owner.context).isLoggedIn()) {
            LoginInfoLauncher.launchWithUid(owner.context, null, anchorId);
        }
    }
}
