/*
 * Opens the socket of a ProjectorConnection on a background thread and reports the result through
 * the connection's post methods, which pass it to the listener via its Handler.
 */
package com.elnoren.mobile.projector.pptprojector;

import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectTask implements Runnable {
    final ProjectorConnection connection ;

    ConnectTask(ProjectorConnection connection) {
        this.connection =connection;
    }

    @Override
    public void run() {
        try {
            connection.socket = new Socket();
            // The address comes from the static PptProjectorConfig.ip and port, and the attempt
            // gives up after CONNECT_TIMEOUT milliseconds.
            connection.socket.connect(new InetSocketAddress(PptProjectorConfig.ip,
                    PptProjectorConfig.port), ProjectorConnection.CONNECT_TIMEOUT);
            if(!connection.socket.isConnected()){
            	connection.postConnectFailed();
            	return;
            }
            connection.postConnected();
        } catch (Exception e) {
            e.printStackTrace();
            connection.postConnectFailed();
        } finally {
            // The finally block clears connecting on success, failure or exception, so a later
            // queueCommand can start another attempt.
            connection.connecting = false;
        }
    }
}
