/*
 * Clicking the anchor avatar passes the stored user id and the owner's context to
 * LoginInfoLauncher.launchWithUid, with null as the second argument. A click while no session is
 * logged in does nothing.
 */
package com.elnoren.mobile.live;

import android.view.View;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;

class AnchorAvatarClickListener implements View.OnClickListener {

    final String userId;
    final LivePlayer owner;

    AnchorAvatarClickListener(LivePlayer owner, String userId) {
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
