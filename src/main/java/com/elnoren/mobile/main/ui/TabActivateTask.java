/*
 * Runnable that tells the captured tab fragment it has been shown, so that the notice can be
 * posted to run after a tab switch.
 */
package com.elnoren.mobile.main.ui;

import com.gartetor.widget.FragmentTabHost;

class TabActivateTask implements Runnable {
    final MainTabActivity activity;
    final FragmentTabHost.TabFragment tab;

    TabActivateTask(MainTabActivity activity, FragmentTabHost.TabFragment tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.onTabShown();
    }
}
