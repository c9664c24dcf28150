/*
 * Runnable that acts only on action code 11, first cancelling and then closing the session; any
 * other code leaves the session untouched.
 */
package com.elnoren.booktransfer;

class TransferActionRunnable implements Runnable {
    final AcceptServiceReceiver host;
    final int action;
    final TransferSession session;

    TransferActionRunnable(AcceptServiceReceiver receiver, int action, TransferSession session) {
        this.host = receiver;
        this.action = action;
        this.session = session;
    }

    public void run() {
        if (action == 11) {
            session.cancel();
            session.close();
        }
    }
}
