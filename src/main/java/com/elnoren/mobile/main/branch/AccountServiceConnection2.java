/*
 * Connects the fragment to the account service: on connect it stores the service's binder in the
 * fragment and registers the fragment's login and logout listeners on it, and on disconnect it
 * removes them.
 */
package com.elnoren.mobile.main.branch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection2 implements ServiceConnection {
    final PersonCenterFragment2 fragment;

    AccountServiceConnection2(PersonCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be an AccountService.LoginBinder; the fragment's onDetach later uses
        // this stored binder to deregister.
        fragment.accountBinder = (AccountService.LoginBinder) service;
        fragment.accountBinder.addLoginListener(fragment.accountListener);
        fragment.accountBinder.addLogoutListener(fragment.logoutListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.accountBinder.removeLoginListener(fragment.accountListener);
        fragment.accountBinder.removeLogoutListener(fragment.logoutListener);
    }
}
