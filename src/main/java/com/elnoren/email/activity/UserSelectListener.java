package com.elnoren.email.activity;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;
import com.elnoren.email.view.SwitchUserPopup;

/**
 * Switches to the account picked in the user popup. It first calls bindAccount, then loads the
 * saved server settings for the login name and logs in with them. A null user is ignored.
 */
class UserSelectListener implements SwitchUserPopup.UserSelectListener {
    final EmailPullHomeActivity activity;

    UserSelectListener(EmailPullHomeActivity emailPullHomeActivity) {
        this.activity = emailPullHomeActivity;
    }

    @Override
    public void onUserSelected(User user) {
        if (user != null) {
            activity.bindAccount();
            ServerInfo localData = activity.loadServerInfo(user.getLoginName());
            activity.login(localData);
        }
    }
}
