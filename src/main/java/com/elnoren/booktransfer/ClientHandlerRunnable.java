/*
 * Runnable that reads one accepted socket through WifiSendActivity2.readDeviceInfo, so each client
 * is handled on its own thread while the accept loop keeps going.
 */
package com.elnoren.booktransfer;

import java.net.Socket;

class ClientHandlerRunnable implements Runnable {

    final WifiSendActivity2 owner;
    final Socket client;

    ClientHandlerRunnable(WifiSendActivity2 activity, Socket socket) {
        owner = activity;
        client = socket;
    }

    public void run() {
        owner.readDeviceInfo(client);
    }

}
