/*
 * Accept loop for the server socket: each new socket is registered, given a 30 s read timeout and
 * handed to the server's runner as a ClientHandler.
 */
package com.elnoren.bookshelf.wifi;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class ConnectionAcceptor implements Runnable {
    final NanoHTTPD server;

    ConnectionAcceptor(NanoHTTPD server) {
        this.server = server;
    }

    @Override
    public void run() {
        // IOExceptions are ignored, including the one accept throws once the socket is closed; the
        // loop then ends on the isClosed check.
        do{
            try {
                final Socket finalAccept = server.serverSocket.accept();
                server.registerConnection(finalAccept);
                finalAccept.setSoTimeout(30000);
                final InputStream inputStream = finalAccept.getInputStream();
                server.runner.exec(new ClientHandler(this, finalAccept, inputStream));
            } catch (IOException e) {
            }
        }while(!server.serverSocket.isClosed());

    }
}
