/*
 * Does the same for GridFragment: posted from onActivityCreated when offline, it fills the
 * load-state view from initLoadState with the no-network and retry texts.
 */
package com.elnoren.mobile.loadfragment;

import com.elnoren.email.R;

class NoNetworkRunnable implements Runnable {
    final GridFragment owner;

    NoNetworkRunnable(GridFragment gridFragment) {
        super();
        this.owner = gridFragment;
    }

    @Override
    public void run() {
        owner.loadStateHelper.showError(owner.getString(R.string.message_no_network) + "\n" + owner.getString(com.elnoren.mobile.wenhuatongchuan.R.string.retry_load), 0);
    }
}
