/*
 * Runnable that registers the main tab screen's resource listener when it is run.
 */
package com.elnoren.mobile.main.ui;

class MainRefreshTask implements Runnable {
    final MainTabActivity activity;

    MainRefreshTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.registerResourceListener();
    }
}
