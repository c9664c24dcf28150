/*
 * Runs on the looper of the thread that created it, mapping message 3 to showDeviceList and
 * message 4 to the searching status text; other codes are ignored.
 */
package com.elnoren.booktransfer;

import android.os.Handler;
import android.os.Message;

import com.elnoren.core.ResourceHelper;

class WifiSendHandler extends Handler {
	final WifiSendActivity2 owner;

	WifiSendHandler(WifiSendActivity2 activity) {
		owner = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			owner.showDeviceList();
			break;
		case 4:
			owner.statusText.setText(ResourceHelper.getResourceId(owner.context, "string", "search_wifi"));
			break;
		}
	}
}
