/*
 * Receives the AccountService binder bound in HomeFragment.onActivityCreated, stores it on the
 * fragment and registers the fragment's login and logout callbacks. Disconnection leaves
 * accountBinder set, so the fragment keeps the reference.
 */
package com.elnoren.mobile.resource.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class HomeServiceConnection implements ServiceConnection {
    final HomeFragment homeFragment;

    HomeServiceConnection(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        homeFragment.accountBinder = (AccountService.LoginBinder) service;
        homeFragment.accountBinder.addLoginListener(homeFragment.loginCallback);
        homeFragment.accountBinder.addLogoutListener(homeFragment.reloadCallback);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
