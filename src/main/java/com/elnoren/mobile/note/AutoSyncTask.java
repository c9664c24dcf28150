/*
 * Timer job that starts a sync on the owning NoteSyncManager only when no sync is running, the
 * idle threshold has passed and the HttpUtils2 Wi-Fi check succeeds.
 */
package com.elnoren.mobile.note;

import com.gartetor.util.HttpUtils2;

import java.util.TimerTask;

class AutoSyncTask extends TimerTask {

    final NoteSyncManager owner;

    AutoSyncTask(NoteSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With the default 120000 ms threshold, a sync that started 90 s ago gives a difference of
        // 90000, so this tick is skipped.
        if (!owner.syncing && (System.currentTimeMillis() - owner.syncTime > owner.idleThresholdMs)
                && HttpUtils2.isWifiConnected(owner.context)) {
            owner.doSync();
        }
    }

}
