package com.elnoren.mobile.main.subscribemarket.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

/**
 * Hands the bound account binder to the activity and forwards it to the account connection helper.
 */
class BaseAccountServiceConnection implements ServiceConnection {
    final RssContentCenterBaseActivity owner;

    BaseAccountServiceConnection(RssContentCenterBaseActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is stored on the activity first, because the next line reads it back from
        // there.
        this.owner.accountBinder = (AccountService.LoginBinder) service;
        this.owner.accountConnection.setAccountBinder(this.owner.accountBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
