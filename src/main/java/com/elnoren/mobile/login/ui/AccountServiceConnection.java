/*
 * Service-binding callback that, once the account service binds, stores its binder on the owning
 * fragment and registers the fragment's login and logout listeners on it. Disconnection leaves the
 * stored binder and listeners as they were.
 */
package com.elnoren.mobile.login.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AccountServiceConnection implements ServiceConnection {
    final LoginFragment2 owner;

    AccountServiceConnection(LoginFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder skips both the assignment and the listener registration, so the fragment's
        // accountBinder keeps its earlier value.
        if (service != null) {
            owner.accountBinder = (AccountService.LoginBinder) service;
            owner.accountBinder.addLoginListener(owner.accountInfoListener);
            owner.accountBinder.addLogoutListener(owner.accountStatusListener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
