/*
 * Connects the main tab screen to the account service: when the connection arrives, it stores the
 * binder on the activity, registers the activity's login and logout listeners, and then starts the
 * login helper.
 */
package com.elnoren.mobile.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {
    final MainTabActivity activity;

    AccountServiceConnection(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        activity.accountService = (AccountService.LoginBinder) service;
        activity.accountService.addLoginListener(activity.loginListener);

        activity.accountService.addLogoutListener(activity.loginStateListener);
        // Called only after the binder field is set and both listeners are registered, so the
        // helper can use activity.accountService straight away.
        activity.initLoginHelper();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }
}
