/*
 * Logs out of the chat SDK on whichever thread runs it, asking to unbind the device token only
 * while the client is connected, and reports through callback when one was given.
 */
package com.elnoren.mobile.chat.manager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

class LogoutTask implements Runnable {
	final ChatManager owner;
	final EMCallBack callback;

	LogoutTask(ChatManager owner, EMCallBack callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean unbindDeviceToken = true;
		if (EMClient.getInstance().isConnected()) {
			unbindDeviceToken = true;
		} else {
			unbindDeviceToken = false;
		}
		if (callback == null) {
			EMClient.getInstance().logout(unbindDeviceToken);
		} else {
			EMClient.getInstance().logout(unbindDeviceToken, callback);
		}
	}
}
