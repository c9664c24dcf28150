/*
 * LoginNavigator for the fragment in which back requests and login success do nothing, and only
 * unit selection refreshes the screen.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class UserChangeListener implements LoginNavigator {
    final LoginFragment2 fragment;

    UserChangeListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
    }

    /**
     * Reloads the current user and unit account, then shows them.
     */
    @Override
    public void onUnitSelected(UnitInfo unit, UserInfo user) {
        // The current user comes from the account manager rather than from the method arguments.
        // It must be stored before showUserInfo runs so the refreshed user is displayed.
        fragment.userInfo = fragment.accountManager.getCurrentUser();
        fragment.accountManager.getCurrentUnit();
        fragment.loadUnitAccount();
        fragment.showUserInfo();
    }
}
