/*
 * Binds the fragment to the account service. Once connected, the binder is stored on the fragment
 * and the fragment's login and logout listeners are registered with it.
 */
package com.elnoren.mobile.resource;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection2 implements ServiceConnection {
    final ResourceFragment fragment;

    AccountServiceConnection2(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be cast to AccountService.LoginBinder and stored before the two
        // registrations below, which read the field back.
        fragment.accountService = (AccountService.LoginBinder)
                service;
        fragment.accountService.addLoginListener(fragment.accountListener);
        fragment.accountService.addLogoutListener(fragment.puidListener);
        // folderHelper may not exist yet when the connection arrives, so it is handed the binder
        // only if present.
        if (fragment.folderHelper != null) {
            fragment.folderHelper.setLoginListener(
                    fragment.accountService);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
