/*
 * Service connection for the base content-center activity; disconnects are ignored. The binder
 * must be a LoginBinder, or the cast throws.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class BaseAccountServiceConnection implements ServiceConnection {
    final RssContentCenterBaseActivity owner;

    BaseAccountServiceConnection(RssContentCenterBaseActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is kept, and the app launcher signs in through it.
        this.owner.accountConnection = (AccountService.LoginBinder) service;
        // The launcher may not exist yet when the service connects; in that case only the binder
        // is stored.
        if (this.owner.appLauncher != null) {
            this.owner.appLauncher.setLoginCallback(this.owner.accountConnection);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
