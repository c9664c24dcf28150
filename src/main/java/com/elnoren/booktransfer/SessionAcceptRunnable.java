/*
 * Runnable that writes a debug log line and then calls acceptBookMessage on its TransferSession,
 * on whatever thread runs it.
 */
package com.elnoren.booktransfer;

import android.util.Log;

class SessionAcceptRunnable implements Runnable {
    final BluetoothAcceptRunnable parent;
    final TransferSession session;

    SessionAcceptRunnable(BluetoothAcceptRunnable receiver, TransferSession connection) {
        this.parent = receiver;
        this.session = connection;
    }

    public void run() {
        Log.d("AcceptFileService", "fnf.acceptBookMsg();......");
        session.acceptBookMessage();
    }
}
