/*
 * Binds to the configured projector port with address reuse and starts a ClientReader for each
 * accepted connection. It loops until accept or bind throws, and then closes the server socket.
 */
package com.elnoren.mobile.projector.pptprojector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

class ServerListenTask implements Runnable {
	final PageImageLoader owner;

	ServerListenTask(PageImageLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
        owner.serverSocket = null;
        try {
            owner.serverSocket = new ServerSocket();
            owner.serverSocket.setReuseAddress(true);//实现地址重用
            owner.serverSocket.bind(new InetSocketAddress(PptProjectorConfig.port));
            if (owner.serverSocket.isBound()) {
                while(true) {
                // Each accept replaces owner.socket, so earlier connections keep their reader but
                // can no longer be closed through stop().
                owner.socket = owner.serverSocket.accept();
                owner.new ClientReader(owner.socket).start();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Bind failures, and the exception accept throws once stop() closes the server socket,
            // both reach here. onConnectFailed then runs on this thread rather than through the
            // handler.
            owner.listener.onConnectFailed();
        } finally {
            if (owner.serverSocket != null) {
                try {
                	owner.serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
