/*
 * Runnable that passes its stored client address to AcceptFileService.returnUserName on whatever
 * thread runs it.
 */
package com.elnoren.booktransfer;

import java.net.InetAddress;

class ClientAddressRunnable implements Runnable {
	final AcceptFileService owner;
	final InetAddress addr;

	ClientAddressRunnable(AcceptFileService svc, InetAddress clientAddr) {
		owner = svc;
		addr = clientAddr;
	}

	public void run() {
		owner.returnUserName(addr);
	}
}
