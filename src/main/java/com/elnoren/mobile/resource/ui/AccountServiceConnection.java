/*
 * Receives the account service binder when the bind completes and wires it into the fragment. It
 * registers the fragment's login and logout listeners and hands the binder to the resource opener
 * when one exists.
 */
package com.elnoren.mobile.resource.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {
    final MyAndFriendsSubDataFragment fragment;

    AccountServiceConnection(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The binder must be an AccountService.LoginBinder, or this cast throws
        // ClassCastException.
        fragment.loginGuard = (AccountService.LoginBinder)ibinder;
        fragment.loginGuard.addLoginListener(fragment.loginListener);
        fragment.loginGuard.addLogoutListener(fragment.logoutListener);
        if(fragment.resourceOpener != null) {
            fragment.resourceOpener.setLoginListener(fragment.loginGuard);
        }
    }

    /**
     * Nothing is undone on disconnect, so loginGuard keeps its last value.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentname) {
    }
}
