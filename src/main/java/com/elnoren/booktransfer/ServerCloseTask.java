/*
 * Timer task that closes the server socket, which ends the blocked accept loop in
 * listenForConnections, then posts message 3 so the device list is shown; if close throws, no
 * message is posted.
 */
package com.elnoren.booktransfer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.TimerTask;

class ServerCloseTask extends TimerTask {
	final ServerSocket serverSocket;
	final WifiSendActivity2 owner;

	ServerCloseTask(WifiSendActivity2 activity, ServerSocket server) {
		owner = activity;
		serverSocket = server;
	}

	public void run() {
		try {
			serverSocket.close();
			owner.handler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
