/*
 * Runs ChatManager.init2 when the constructor, having been called off the main thread, posts it to
 * the main looper.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;

class InitRunnable implements Runnable {
    final ChatManager owner;
    final Context context;

    InitRunnable(ChatManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.init2(context);
    }
}
