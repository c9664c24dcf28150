package com.elnoren.mobile.group.branch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {
    final GroupHomeFragment fragment;
    
    AccountServiceConnection(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The binder is cast to LoginBinder, so this connection fits only that service.
        // Listeners are added on each connect, and disconnect removes none.
        fragment.loginChecker = (AccountService.LoginBinder) binder;
        fragment.loginChecker.addLoginListener(fragment.loginStateListener);
        fragment.loginChecker.addLogoutListener(fragment.accountStateListener);
    }
    
    @Override
    public void onServiceDisconnected(ComponentName className) { }
}
