/*
 * Shows the retry prompt with a no-network line first; onActivityCreated posts it when there is no
 * connection, so no request runs until the user retries.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.email.R;

class RetryLoadRunnable implements Runnable {
    final BestLibsFragment owner;

    RetryLoadRunnable(BestLibsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadStateView.showRetry(owner.getString(R.string.message_no_network) +
                "\n" + owner.getString(com.elnoren.mobile.wenhuatongchuan.R.string.retry_load), 0);
    }
}
