/*
 * Receives the account service binder when the bind completes. It stores the binder on the
 * resource activity and hands it to the activity's app opener as its login callback.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {
	final ContentCenterResourceActivity activity;

	AccountServiceConnection(ContentCenterResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast assumes the bound service returns an AccountService.LoginBinder; any other
		// binder type throws ClassCastException here.
		activity.accountBinder = (AccountService.LoginBinder) service;

		activity.appOpener.setLoginCallback(activity.accountBinder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
