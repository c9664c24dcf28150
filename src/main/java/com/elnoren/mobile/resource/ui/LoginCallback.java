/*
 * Reacts to login navigation: back and login success do nothing, while choosing a unit reloads the
 * fragment and reveals its tabs.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class LoginCallback implements LoginNavigator {
    final MyAndFriendsSubDataFragment fragment;

    LoginCallback(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onLoginSucceeded(LoginResult loginresult) {
    }

    @Override
    public void onUnitSelected(UnitInfo unitinfo, UserInfo userinfo) {
        // Clearing initialized makes the next completed folder load in ResourceLoadListener call
        // stopResourceLoading again.
        fragment.initialized = false;
        fragment.showUnitTitle(unitinfo);
        fragment.loadResources();
        // The footer is re-enabled here because LogoutCallback disables loading. Each tab is
        // null-checked because any of those fields may be null.
        fragment.footerView.setLoadEnable(true);
        fragment.footerView.showLoadMore();
        if(fragment.centerTab != null) {
            fragment.centerTab.show();
        }
        if(fragment.cloudDiskTab != null) {
            fragment.cloudDiskTab.show();
        }
        if(fragment.courseTab != null) {
            fragment.courseTab.show();
        }
        if(fragment.systemAppTab != null) {
            fragment.systemAppTab.show();
        }
    }
}
