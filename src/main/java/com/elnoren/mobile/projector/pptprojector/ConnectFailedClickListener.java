/*
 * When the connect-failure dialog's button is pressed, ends the file connection activity with
 * result code 100, the same code the success dialog sets.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.content.DialogInterface;

class ConnectFailedClickListener implements DialogInterface.OnClickListener {
	final FileSenderCallback callback;

	ConnectFailedClickListener(FileSenderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.setResult(100);
		callback.activity.finish();
	}
}
