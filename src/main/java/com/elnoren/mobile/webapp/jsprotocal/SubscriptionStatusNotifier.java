/*
 * Runs on the protocol's handler thread and sends the status JSON to the page under the protocol's
 * client name, then logs it. Nothing is sent when the fragment is null or finishing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.orhanobut.logger.Logger;

class SubscriptionStatusNotifier implements Runnable {
	final SubscriptionStatusProtocol owner;
	final String json;

	SubscriptionStatusNotifier(SubscriptionStatusProtocol owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public void run() {
		if (owner.fragment != null && !owner.fragment.isFinishing()) {
			owner.triggerJs(owner.getClientName(), this.json);
			Logger.d(owner.getClientName() + " : " + this.json);
		}
	}
}
