/*
 * Runs ForwardManager.forwardResource for the callback's resource with the given Context;
 * ResourceForwardCallback starts it on a new thread, so that call runs off the caller's thread.
 */
package com.elnoren.mobile.forward;

import android.content.Context;

import com.elnoren.mobile.group.ui.ForwardManager;

class ForwardResourceRunnable implements Runnable {

    final ResourceForwardCallback outer;
    final Context context;

    ForwardResourceRunnable(ResourceForwardCallback callback, Context context) {
        this.outer = callback;
        this.context = context;
    }

    @Override
    public void run() {
        ForwardManager manager = new ForwardManager();
        manager.forwardResource(context, outer.resource);
    }
}
