/*
 * Runnable that calls acceptBookMessage on its TransferSession; unlike SessionAcceptRunnable it
 * holds a WifiListenTask and writes no log.
 */
package com.elnoren.booktransfer;

class SessionAcceptRunnable2 implements Runnable {
    final AcceptFileService.WifiListenTask parent;
    final TransferSession session;

    SessionAcceptRunnable2(AcceptFileService.WifiListenTask receiver, TransferSession connection) {
        this.parent = receiver;
        this.session = connection;
    }

    public void run() {
        session.acceptBookMessage();
    }
}
