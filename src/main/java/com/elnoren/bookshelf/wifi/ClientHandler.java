/*
 * Serves one accepted socket. It wraps the socket's streams in an HTTP session of the owning
 * server and runs requests until the socket closes. Then it closes the streams and the socket and
 * unregisters the connection.
 */
package com.elnoren.bookshelf.wifi;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

class ClientHandler implements Runnable {
    final ConnectionAcceptor acceptor;
    final Socket socket;
    final InputStream input;

    ClientHandler(ConnectionAcceptor acceptor, Socket finalAccept,
                  InputStream inputStream) {
        this.acceptor = acceptor;
        this.socket = finalAccept;
        this.input = inputStream;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            final NanoHTTPD.HTTPSession session = acceptor.server. new HTTPSession(
                    input, outputStream, socket.getInetAddress());
            while (!socket.isClosed()) {
                // clientConnected lives on the server and is shared by all handlers, so only the
                // first handler to reach this point notifies the listener.
                if (!acceptor.server.clientConnected) {
                    acceptor.server.listener.onClientConnected();
                    acceptor.server.clientConnected = true;
                }
                session.execute();
            }
        } catch (Exception e) {
            // A SocketException with the message "NanoHttpd Shutdown" marks a deliberate stop and
            // is not printed; any other failure is printed.
            if (!(e instanceof SocketException && "NanoHttpd Shutdown"
                    .equals(e.getMessage()))) {
                e.printStackTrace();
            }
        } finally {
            NanoHTTPD.safeClose(outputStream);
            NanoHTTPD.safeClose(input);
            NanoHTTPD.safeClose(socket);
            acceptor.server.unregisterConnection(socket);
        }
    }
}
