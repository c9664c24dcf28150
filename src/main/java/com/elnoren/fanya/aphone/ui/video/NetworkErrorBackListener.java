/*
 * Back button of the network error dialog built by NetworkErrorRunnable. It reaches the activity
 * through that runnable and calls onBackPressed.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.DialogInterface;

class NetworkErrorBackListener implements DialogInterface.OnClickListener {
    final NetworkErrorRunnable parent;

    NetworkErrorBackListener(NetworkErrorRunnable parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.onBackPressed();
    }
}
