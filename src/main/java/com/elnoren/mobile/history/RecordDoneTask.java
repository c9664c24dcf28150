/*
 * Runs on ResourceRecorder's handler after a log is recorded and tells CallbackHub to notify its
 * listener.
 */
package com.elnoren.mobile.history;

import com.elnoren.mobile.resource.CallbackHub;

class RecordDoneTask implements Runnable {
    final RecordLogTask task;

    RecordDoneTask(RecordLogTask recordLogTask) {
        task = recordLogTask;
    }

    @Override
    public void run() {
        CallbackHub.getInstance().notifyListener();
    }
}
