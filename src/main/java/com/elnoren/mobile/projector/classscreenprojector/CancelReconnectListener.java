/*
 * Negative-button handler of the reconnect dialog: cancel releases the projector manager, which
 * closes a live socket and drops the singleton so the next getInstance builds a fresh one.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import android.content.DialogInterface;

class CancelReconnectListener implements DialogInterface.OnClickListener {

    final ProjectorManager manager;

    CancelReconnectListener(ProjectorManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.release();
    }
}
