/*
 * Main-handler follow-up to a control-list load: clears the manager's loading flag, then notifies
 * the optional callback.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class ControlNotifyTask implements Runnable {
    final ControlLoadListener owner;
    final Result result;

    ControlNotifyTask(ControlLoadListener owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.owner.loadingControls = false;
        if (owner.callback != null) {
            // Only a status of 1 reports true.
            owner.callback.onResult(result.getStatus() == 1);
        }
    }
}
