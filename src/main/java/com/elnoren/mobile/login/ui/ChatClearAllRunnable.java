package com.elnoren.mobile.login.ui;

import android.content.Context;

import com.elnoren.mobile.login.session.LoginInitializer;

/**
 * After a logout: clears the cached contacts, conversations and feeds.
 */
class ChatClearAllRunnable implements Runnable {
    final AccountService service;
    final Context context;

    ChatClearAllRunnable(AccountService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        LoginInitializer.clearCaches(context);
    }
}
