/*
 * Binds the login service to MineFragment: once connected, the binder is stored on the fragment
 * and the fragment's login and logout listeners are registered on it.
 */
package com.elnoren.mobile.resource;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

/**
 * 服务连接回调
 */
class AccountServiceConnection implements ServiceConnection {

    final MineFragment fragment;

    AccountServiceConnection(MineFragment f) {
        this.fragment = f;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.loginGuard = (AccountService.LoginBinder) service;
        fragment.loginGuard.addLoginListener(fragment.loginListener);
        fragment.loginGuard.addLogoutListener(fragment.logoutListener);
        // resourceNavigator may not exist yet, and in that case it does not receive the binder
        // here.
        if (fragment.resourceNavigator != null) {
            fragment.resourceNavigator.setLoginListener(fragment.loginGuard);
        }
    }

    /**
     * Nothing is cleared on disconnect, so fragment.loginGuard keeps the last binder.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
