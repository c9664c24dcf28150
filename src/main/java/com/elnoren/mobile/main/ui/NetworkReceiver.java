/*
 * On each broadcast it first checks that the activity is not finishing and that the network
 * reports connected. It then reads two counters kept on MainTabActivity. A counter at 2 or more is
 * reset to 0 and its loader is run again, so each loader is retried once per broadcast only after
 * its counter has reached 2.
 */
package com.elnoren.mobile.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartetor.util.HttpUtils2;

/**
 * When the network comes back, loads again the flower settings that failed while it was away.
 */
class NetworkReceiver extends BroadcastReceiver {
    final MainTabActivity activity;

    NetworkReceiver(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing() || !HttpUtils2.isNetworkConnected(context)) {
            return;
        }
        if (activity.retryCount >= 2) {
            activity.retryCount = 0;
            activity.loadFlowerResource();
        }
        if (activity.resumeCount >= 2) {
            activity.resumeCount = 0;
            activity.loadFanyaFlower();
        }
    }
}
