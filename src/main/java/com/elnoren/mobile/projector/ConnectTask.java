/*
 * Opens the client's TCP socket on a background thread with a 15-second connect timeout, stores
 * its streams on the client, and posts message 1 on success or 2 on failure.
 */
package com.elnoren.mobile.projector;

import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectTask implements Runnable {

	ProjectorClient client;

	ConnectTask(ProjectorClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			client.socket = new Socket();
			client.socket.connect(new InetSocketAddress(client.host, client.port), ProjectorClient.CONNECT_TIMEOUT_MS);
			client.input = client.socket.getInputStream();
			client.output = client.socket.getOutputStream();
			client.dataOutput = new DataOutputStream(client.output);
			if (client.socket.isConnected()) {
				// connected
				client.handler.sendEmptyMessage(1);
			} else {
				// connect failed
				client.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// Any exception, including the connect timeout, also reaches the listener as
			// onConnectFailed.
			e.printStackTrace();
			client.handler.sendEmptyMessage(2);
		}
	}
}
