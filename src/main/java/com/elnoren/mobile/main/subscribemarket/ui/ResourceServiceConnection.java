/*
 * Connects the resource activity to the account service, storing the login binder on the activity
 * and handing it to the app opener; disconnects are ignored.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class ResourceServiceConnection implements ServiceConnection {
    final RssContentCenterResourceActivity activity;

    ResourceServiceConnection(RssContentCenterResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.accountBinder = (AccountService.LoginBinder) service;
        // There is no null check here, so the app opener must exist before the service connects.
        this.activity.appOpener.setLoginCallback(this.activity.accountBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
