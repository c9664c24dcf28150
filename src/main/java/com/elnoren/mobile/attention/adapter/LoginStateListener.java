package com.elnoren.mobile.attention.adapter;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

/**
 * Reloads the shared items from the first page once the user has logged in or changed unit.
 */
class LoginStateListener implements LoginNavigator {
    final SharedDataFragment fragment;

    LoginStateListener(SharedDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onUnitSelected(UnitInfo resultUnit, UserInfo resultUser) {
        reload();
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
        reload();
    }

    private void reload() {
        fragment.refreshing = true;
        fragment.loadData();
    }
}
