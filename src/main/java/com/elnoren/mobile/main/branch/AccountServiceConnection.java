/*
 * Receives the AccountService binding that PersonCenterFragment starts. On connect it stores the
 * binder in the fragment and registers the fragment's login and logout listeners. On disconnect it
 * removes them.
 */
package com.elnoren.mobile.main.branch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection
        implements ServiceConnection {

    final PersonCenterFragment fragment;

    AccountServiceConnection(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only if the service hands back its own LoginBinder, which means a binding
        // within the same process.
        this.fragment.accountBinder = (AccountService.LoginBinder) service;
        this.fragment.accountBinder.addLoginListener(this.fragment.loginListener);
        // userInfoListener is registered as the logout listener, not as a second login listener.
        this.fragment.accountBinder.addLogoutListener(this.fragment.userInfoListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.fragment.accountBinder.removeLoginListener(this.fragment.loginListener);
        this.fragment.accountBinder.removeLogoutListener(this.fragment.userInfoListener);
    }
}
