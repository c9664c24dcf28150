/*
 * Login listener that SubscriptionFragment registers with the account service. Only choosing a
 * unit has an effect: it retitles the grid, registers the current push client and reloads
 * subscriptions. Back and login success are ignored.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.push.PushManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

class LoginChangeListener implements LoginNavigator {
    final SubscriptionFragment owner;

    LoginChangeListener(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onLoginSucceeded(LoginResult r) {

    }

    @Override
    public void onUnitSelected(UnitInfo unit, UserInfo user) {
        owner.updateTitle(unit);
        PushManager.getInstance().addCurrentClient(owner.activity);
        owner.loadSubscriptions();
    }
}
