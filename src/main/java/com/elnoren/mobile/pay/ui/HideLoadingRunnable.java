/*
 * Hides the payment screen's loading view; PayRequestTask posts it with a 1500 ms delay once a pay
 * response arrives.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

class HideLoadingRunnable implements Runnable {

    final PayRequestTask task;

    HideLoadingRunnable(PayRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.loadingView.setVisibility(View.GONE);
    }

}
