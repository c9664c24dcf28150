/*
 * LoginNavigator for the fragment in which only unit selection acts: it refreshes folderHelper so
 * the folder list follows the new unit. Back requests and login success do nothing here.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class LoginStateListener implements LoginNavigator {
    final ResourceFragment fragment;

    LoginStateListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackRequested() {

    }

    @Override
    public void onUnitSelected(UnitInfo resultUnit, UserInfo resultUser) {
        // folderHelper may be null, and then nothing is refreshed.
        if (fragment.folderHelper != null) {
            fragment.folderHelper.refresh();
        }
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
    }
}
