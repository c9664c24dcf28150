/*
 * Runs on ResourceRecorder's handler after an update and tells CallbackHub to notify its listener.
 */
package com.elnoren.mobile.history;

import com.elnoren.mobile.resource.CallbackHub;

class UpdateDoneTask implements Runnable {
    final UpdateLogTask task;

    UpdateDoneTask(UpdateLogTask updateLogTask) {
        task = updateLogTask;
    }

    @Override
    public void run() {
        CallbackHub.getInstance().notifyListener();
    }
}
