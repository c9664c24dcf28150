/*
 * On a logout refresh, rebuilds the main tabs and clears per-user state: the current user auth is
 * set to null, the static settings status goes back to 0, and resource red counts are reset.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.elnoren.mobile.resource.ResourceRedCountManager;

class LogoutCallback implements Refreshable {
    final MainTabActivity activity;

    LogoutCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.onTabsReset();
        // The cast selects the CurrentUserAuth overload of setCurrentUserAuth for the null
        // argument.
        CurrentUserAuthManager.getInstance(activity).setCurrentUserAuth((CurrentUserAuth) null);
        SettingStatusStore.status = 0;
        ResourceRedCountManager.getInstance().resetRedCount();
    }
}
