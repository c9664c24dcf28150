/*
 * Calls the manager's synchronized refresh to rebuild the folder tree; LoadTask runs this on a new
 * thread after each successful load.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

class ReloadRunnable implements Runnable {
    final ResourceManager manager;
    final Context context;

    ReloadRunnable(ResourceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.refresh(context);
    }
}
