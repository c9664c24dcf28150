package com.elnoren.mobile.login.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Once the account service is bound, listens for the login's result and starts the login, unless
 * one for this account type is already running and there is nothing to log in with.
 */
class AutoLoginServiceConnection implements ServiceConnection {
    final AutoLoginActivity activity;

    AutoLoginServiceConnection(AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = (AccountService.LoginBinder) service;
        activity.binder.addLoginListener(activity.loginCallback);
        if (!(activity.isLoginInfoMissing() && activity.binder.isLoginRunning(activity.accountType))) {
            activity.performAutoLogin();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
