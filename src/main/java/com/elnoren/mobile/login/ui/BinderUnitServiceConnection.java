package com.elnoren.mobile.login.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the account service's binder and listens for the login that skipping the unit starts.
 */
class BinderUnitServiceConnection implements ServiceConnection {
    final BinderUnitDialogActivity activity;

    BinderUnitServiceConnection(BinderUnitDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = (AccountService.LoginBinder) service;
        activity.binder.addLoginListener(activity.loginCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
