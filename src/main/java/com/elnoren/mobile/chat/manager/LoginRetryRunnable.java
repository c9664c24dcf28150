/*
 * Waits one second on whatever thread runs it, then logs the CXIM client in with the owner's
 * chatUid. An interrupted wait is logged and the login still happens.
 */
package com.elnoren.mobile.chat.manager;

import android.util.Log;

import com.ndk.cxim.CXIMClient;

import java.util.concurrent.TimeUnit;

class LoginRetryRunnable implements Runnable {
    final ChatConnectionManager owner;

    LoginRetryRunnable(ChatConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            TimeUnit.SECONDS.sleep(1);
        } catch (InterruptedException e) {
            Log.e(ChatConnectionManager.TAG, Log.getStackTraceString(e));
        }
        CXIMClient.getInstance().login(owner.chatUid);
    }
}
