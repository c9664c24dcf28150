/*
 * Login listener that HomeServiceConnection registers on the account binder. When a unit is
 * selected, it adds the current push client, reloads the home header and page, refreshes the
 * flower badge and rechecks the invitation code; login success and back requests do nothing.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.push.PushManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class HomeLoginCallback implements LoginNavigator {
    final HomeFragment homeFragment;

    HomeLoginCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
        PushManager.getInstance().addCurrentClient(homeFragment.getActivity());
        homeFragment.loadHomeData();
        homeFragment.refreshFlowerView();
        homeFragment.checkInvitationCode();
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
    }

    @Override
    public void onBackRequested() {
    }
}
