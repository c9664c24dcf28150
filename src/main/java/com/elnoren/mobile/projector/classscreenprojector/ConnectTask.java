/*
 * Opens the TCP socket for a ProjectorConnection on the worker thread that connect() starts, then
 * reports connected or connect-failed through the connection's handler. The connecting flag, set
 * before the thread starts, is cleared on every exit path.
 */
package com.elnoren.mobile.projector.classscreenprojector;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

class ConnectTask implements Runnable {

    final ProjectorConnection connection;

    ConnectTask(ProjectorConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            connection.socket = new Socket();
            // With a null or empty host nothing is reported: no callback fires and only the
            // connecting flag is reset.
            if (connection.host != null && connection.host.length() > 0) {
                SocketAddress address = new InetSocketAddress(connection.host,
                        connection.port);
                // Blocks for up to CONNECT_TIMEOUT_MS (30 s); a timeout or a refused connection
                // throws and ends in the catch below.
                connection.socket.connect(address, ProjectorConnection.CONNECT_TIMEOUT_MS);
                if (connection.socket.isConnected()) {
                    connection.postConnected();
                } else {
                    connection.postConnectFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            connection.postConnectFailed();
        } finally {
            // Runs after success, failure or an exception, so isConnecting() cannot stay true once
            // this thread ends.
            connection.connecting = false;
        }
    }

}
