/*
 * Shows the short connection-failure toast on the file connection activity; it must run on a
 * thread that has a Looper, such as the main thread.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.widget.Toast;

class ConnectFailedToastTask implements Runnable {
	final FileSenderCallback callback;

	ConnectFailedToastTask(FileSenderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(callback.activity, "连接失败了", Toast.LENGTH_SHORT).show();
	}
}
