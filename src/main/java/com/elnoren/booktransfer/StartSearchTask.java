/*
 * Timer task that runs listenForConnections, which blocks its Timer thread until the server socket
 * closes.
 */
package com.elnoren.booktransfer;

import java.util.TimerTask;

class StartSearchTask extends TimerTask {
	final WifiSendActivity2 owner;

	StartSearchTask(WifiSendActivity2 activity) {
		owner = activity;
	}

	public void run() {
		owner.listenForConnections();
	}

}
