/*
 * Ends the projection screen without setting a result when the user confirms the parse-failure
 * dialog.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.content.DialogInterface;

class ParseFailedClickListener implements DialogInterface.OnClickListener {

	final FileSenderCallback callback;

	ParseFailedClickListener(FileSenderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
}
