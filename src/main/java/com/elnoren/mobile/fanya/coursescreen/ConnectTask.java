/*
 * Worker job that opens the SocketClient's TCP socket to its host and port within CONNECT_TIMEOUT.
 * It reports success or failure through the client's post methods and clears the connecting flag
 * in every case.
 */
package com.elnoren.mobile.fanya.coursescreen;

import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectTask implements Runnable {
	final SocketClient client;

	ConnectTask(SocketClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {// 建立客户端的套接字
			client.socket = new Socket();
			client.socket.connect(new InetSocketAddress(client.host,
					client.port), SocketClient.CONNECT_TIMEOUT);
			if (client.socket.isConnected()) {
				client.postConnected();
			} else {
				client.postConnectFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			client.postConnectFailed();
		} finally {
			client.connecting = false;
		}
	}
}
