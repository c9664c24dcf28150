/*
 * Connects a BluetoothSendTask off the caller's thread and reports the result to a Handler.
 */
package com.elnoren.booktransfer;

import android.os.Handler;

class ConnectTask implements Runnable {

	final BluetoothSendTask sender;
	final Handler handler;

	ConnectTask(BluetoothSendTask bluetoothSendTask, Handler h) {
		this.sender = bluetoothSendTask;
		this.handler = h;
	}

	@Override
	public void run() {
		try {
			// Passing 5 starts the counter at its limit, so the first failure is reported without
			// a retry.
			sender.connectWithRetry(5);
			// 3: connected, 4: connection failed
			handler.sendEmptyMessage(3);
		} catch (Exception e) {
			handler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}

}
