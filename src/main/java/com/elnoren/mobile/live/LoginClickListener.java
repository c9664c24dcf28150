/*
 * Click handler on the player view that calls LoginInfoLauncher.launchWithUid with a null uid and
 * the target given at construction.
 */
package com.elnoren.mobile.live;

import android.view.View;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class LoginClickListener implements View.OnClickListener {
    final LivePlayerView playerView;
    final String target;

    LoginClickListener(LivePlayerView livePlayerView, String target) {
        this.playerView = livePlayerView;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The launch happens only while a user is logged in; otherwise the click does nothing.
        if (SessionManager.getInstance(this.playerView.context).isLoggedIn()) {
            LoginInfoLauncher.launchWithUid(this.playerView.context, null, this.target);
        }
    }
}
