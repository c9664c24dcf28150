/*
 * Closes the connection screen when the dialog button is clicked, without calling setResult, so
 * the caller gets whatever result the activity already had.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.content.DialogInterface;

class ConnectionCloseListener implements DialogInterface.OnClickListener {
	final ProjectorConnectionForFileActivity.ConnectionCallback callback;

	ConnectionCloseListener(ProjectorConnectionForFileActivity.ConnectionCallback callback) {
		this.callback = callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
	
}
