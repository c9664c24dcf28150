/*
 * Runnable that sends a previously saved push token to the server through PushManager.addClient;
 * init posts it to the main looper rather than calling addClient directly.
 */
package com.elnoren.mobile.push;

import android.content.Context;

class DelayedTokenRegister implements Runnable {

    final PushManager manager;
    final Context context;
    final String token;

    DelayedTokenRegister(PushManager manager, Context context, String token) {
        this.manager = manager;
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        manager.addClient(context, token);
    }
}
