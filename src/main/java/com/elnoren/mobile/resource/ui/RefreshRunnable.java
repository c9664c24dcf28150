/*
 * Posted to the fragment's handler after a successful sort, to refresh all resources using the
 * fragment's application context.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceManager;

class RefreshRunnable implements Runnable {
    final ResourceEditFragment fragment;

    RefreshRunnable(ResourceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ResourceManager.getInstance().refreshAll(fragment.appContext);
    }
}
