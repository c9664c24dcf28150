package com.elnoren.booktransfer;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the outcome of connecting to the chosen Bluetooth device on the screen's thread: 3 the
 * book is sent, 4 the connection failed.
 */
class ContactPersonInfoCreator extends Handler {
	final BluetoothSendActivity owner;

	ContactPersonInfoCreator(BluetoothSendActivity activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			new Thread(owner.sendTask).start();
			owner.finish();
			break;
		case 4:
			owner.showConnectFailed();
			break;
		}
	}
}
