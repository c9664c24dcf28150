package com.elnoren.mobile.login.ui;

import android.content.Context;

import com.elnoren.mobile.push.PushMessageHandler;

/**
 * The push handler set up when the session is refreshed (after a logout): no one is signed in to
 * hand a push to, so pushes are dropped.
 */
class EmptyTask implements PushMessageHandler {
    final AccountService.LoginBinder binder;

    EmptyTask(AccountService.LoginBinder binder) {
        this.binder = binder;
    }

    @Override
    public void handleNotification(Context context, String title, String content, String customContent) {
    }

    @Override
    public void handleMessage(Context context, String message) {
    }
}
