/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ResourceApi owner;

	DismissDialogListener(ResourceApi resourceApi) {
		owner = resourceApi;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
