/*
 * Clicking the anchor name passes the stored user id and the owner's context to
 * LoginInfoLauncher.launchWithUid, with null as the middle argument. The click is ignored unless
 * the session manager reports a logged-in user.
 */
package com.elnoren.mobile.live;

import android.view.View;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class AnchorNameClickListener implements View.OnClickListener {

    final LivePlayer owner;
    final String userId;

    AnchorNameClickListener(LivePlayer owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        if (SessionManager.getInstance(owner.context).isLoggedIn()) {
            LoginInfoLauncher.launchWithUid(owner.context, null, userId);
        }
    }

}
