/*
 * Negative-button handler for the removal dialog built by RemoveResourceProtocol. It only
 * dismisses the dialog, so no request is sent and nothing local changes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class RemoveCancelListener implements DialogInterface.OnClickListener {
	final RemoveResourceProtocol owner;
	final CustomerDialog customerDialog;

	RemoveCancelListener(RemoveResourceProtocol removeResourceProtocol, CustomerDialog dialog) {
		this.owner = removeResourceProtocol;
		this.customerDialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.customerDialog.dismiss();
	}
}
