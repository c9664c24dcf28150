/*
 * Shows the no-network error with the retry hint in ListFragment2's load-state view;
 * onActivityCreated posts it when offline, after initLoadState has created that view.
 */
package com.elnoren.mobile.loadfragment;

import com.elnoren.email.R;

class ListNoNetworkRunnable implements Runnable {
    final ListFragment2 owner;

    ListNoNetworkRunnable(ListFragment2 listFragment2) {
        super();
        this.owner = listFragment2;
    }

    @Override
    public void run() {
        owner.loadStateHelper.showError(owner.getString(R.string.message_no_network) + "\n" + owner.getString(com.elnoren.mobile.wenhuatongchuan.R.string.retry_load), 0);
    }
}
