package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.ResourceManager2;

/**
 * Posted to the main handler after a successful sort so the shared resource lists reload.
 */
class RefreshRunnable implements Runnable {
    final ResourceEditFragment fragment;

    RefreshRunnable(ResourceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ResourceManager2.getInstance().refreshAll(fragment.appContext);
    }
}
