/*
 * Runnable that rebuilds the tab host: it clears every tab, resets the host, and then sets the
 * tabs up again with true.
 */
package com.elnoren.mobile.main.ui;

class ResetTabsTask implements Runnable {
    final MainTabActivity activity;

    ResetTabsTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabHost.clearAllTabs();
        activity.tabHost.reset();
        activity.setupTabs(true);
    }
}
