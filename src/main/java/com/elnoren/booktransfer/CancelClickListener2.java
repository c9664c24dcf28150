/*
 * Negative-button handler for the Wi-Fi prompt: it cancels the dialog and closes the
 * WifiSendActivity2 it was built with.
 */
package com.elnoren.booktransfer;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final WifiSendActivity2 owner;

	CancelClickListener2(WifiSendActivity2 activity) {
		owner = activity;
	}

	public void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
		owner.finish();
	}

}
