/*
 * When the dialog button is clicked, sets the connection screen's result to 100 and closes it, so
 * the activity that launched it receives that code.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.content.DialogInterface;

class ConnectionSuccessClickListener implements DialogInterface.OnClickListener {
	final ProjectorConnectionForFileActivity.ConnectionCallback callback;
	
	ConnectionSuccessClickListener(
			ProjectorConnectionForFileActivity.ConnectionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.setResult(100);
		callback.activity.finish();
	}
}
