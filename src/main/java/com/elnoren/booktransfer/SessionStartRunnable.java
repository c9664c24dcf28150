/*
 * Runnable that calls acceptFile on the TransferSession it was built with, on whatever thread runs
 * it.
 */
package com.elnoren.booktransfer;

class SessionStartRunnable implements Runnable {
    final AcceptFileService owner;
    final TransferSession session;

    SessionStartRunnable(AcceptFileService svc, TransferSession connection) {
        owner = svc;
        session = connection;
    }

    public void run() {
        session.acceptFile();
    }
}
