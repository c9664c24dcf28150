/*
 * Timer task that calls createWifiUdpListener on its AcceptFileService when it fires.
 */
package com.elnoren.booktransfer;

import java.util.TimerTask;

class StopServiceTask extends TimerTask {
	final AcceptFileService owner;

	StopServiceTask(AcceptFileService svc) {
		owner = svc;
	}

	public void run() {
		owner.createWifiUdpListener();
	}
}
