/*
 * Receives the account service binder for AccountLoginManager and stores it in the manager. It
 * then subscribes the manager's dispatcher to login events and starts the automatic login only
 * when the session is not a guest.
 */
package com.elnoren.mobile.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;

/**
 * 账号登录,绑定后台服务监听器,{@link AccountLoginManager#bindAccountService()}
 *
 */
class AccountServiceConnection2 implements ServiceConnection {

    final AccountLoginManager manager;

    AccountServiceConnection2(AccountLoginManager manager) {
        this.manager = manager;
    }

    /**
     * A disconnect leaves the manager's binder and dispatcher registration as they are.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.accountService = (AccountService.LoginBinder) service;
        manager.accountService.addLoginListener(manager.listenerDispatcher);
        if (!SessionManager.getInstance(manager.context.getApplicationContext()).isGuest()) {
            manager.onAccountServiceReady();
        }
    }
}
