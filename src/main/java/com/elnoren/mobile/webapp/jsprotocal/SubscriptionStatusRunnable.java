/*
 * Thread body that runs queryStatusAndNotify with the page data, keeping the lookups off the
 * thread that called handle.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class SubscriptionStatusRunnable implements Runnable {
	final SubscriptionStatusProtocol owner;
	final String data;

	SubscriptionStatusRunnable(SubscriptionStatusProtocol owner, String data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		this.owner.queryStatusAndNotify(this.data);
	}
}
