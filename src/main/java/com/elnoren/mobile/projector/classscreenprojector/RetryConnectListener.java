/*
 * Positive-button handler of the reconnect dialog: it reconnects the manager's existing connection
 * with the same host and port, and a further failure shows the dialog again.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import android.content.DialogInterface;

class RetryConnectListener implements DialogInterface.OnClickListener {

    final ProjectorManager manager;

    RetryConnectListener(ProjectorManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        manager.connection.connect();
    }
}
