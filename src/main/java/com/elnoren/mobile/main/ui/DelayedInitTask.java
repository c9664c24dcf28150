/*
 * Runnable that refreshes the conversations on the main tab screen when it is run.
 */
package com.elnoren.mobile.main.ui;

class DelayedInitTask implements Runnable {
    final MainTabActivity activity;

    DelayedInitTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshConversations();
    }
}
