/*
 * Waits three seconds on a background thread, then calls the owner's uploadDbLogs with a fixed id
 * string. SystemClock.sleep ignores interrupts.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;

class SleepRefreshTask extends AsyncTask<Void, Void, Void> {

    final CmdMessageManager owner;

    SleepRefreshTask(CmdMessageManager owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... notUsed) {
        // 延时3秒上报
        SystemClock.sleep(3 * 1000);
        owner.uploadDbLogs("22184457");
        return null;
    }
}
