package com.elnoren.mobile.login.ui;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.chat.manager.ChatManager;

/**
 * After a login, signs the user in to the chat service.
 */
class ChatManagerRunnable implements Runnable {
    final AccountService.LoginCallbackList listeners;

    ChatManagerRunnable(AccountService.LoginCallbackList listeners) {
        this.listeners = listeners;
    }

    @Override
    public void run() {
        ChatManager.getInstance(CoreApplication.getAppContext()).login3();
    }
}
