/*
 * Service connection that, once the account service binds, stores its binder on the user-info
 * fragment and registers the fragment's logout callback with it.
 */
package com.elnoren.mobile.login.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BindServiceConnection implements ServiceConnection {

    final UserInfoFragment fragment;

    BindServiceConnection(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder leaves the fragment's service field untouched, so no logout callback is
        // registered.
        if (service != null) {
            fragment.accountService = (AccountService.LoginBinder) service;
            fragment.accountService.addLogoutListener(fragment.accountCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
