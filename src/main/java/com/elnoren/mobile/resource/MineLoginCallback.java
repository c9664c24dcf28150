/*
 * Login navigation callback for the mine page. Only unit selection does anything, reloading the
 * fragment's initial data; login success and back requests are no-ops.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class MineLoginCallback implements LoginNavigator {
    final MineFragment fragment;

    MineLoginCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
    }

    @Override
    public void onUnitSelected(UnitInfo unit, UserInfo user) {
        fragment.loadInitialData();
    }

    @Override
    public void onBackRequested() {
    }
}
