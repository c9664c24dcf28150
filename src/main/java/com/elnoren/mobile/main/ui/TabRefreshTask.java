/*
 * Runnable posted by the tab change listener to the UI handler; when run, it calls onTabShown on
 * the tabActive fragment.
 */
package com.elnoren.mobile.main.ui;

import com.gartetor.widget.FragmentTabHost;

class TabRefreshTask implements Runnable {
    final TabChangeListener listener;
    final FragmentTabHost.TabFragment tab;

    TabRefreshTask(TabChangeListener listener, FragmentTabHost.TabFragment tab) {
        this.listener = listener;
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.onTabShown();
    }
}
