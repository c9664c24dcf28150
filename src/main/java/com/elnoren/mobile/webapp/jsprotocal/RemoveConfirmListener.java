/*
 * Positive-button handler for the removal dialog. It dismisses the dialog, then starts the removal
 * through runRemoveTask. The catalog id, key, loading text and delete flag were fixed when the
 * dialog was built, so the choice made in handle carries through unchanged.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
	final RemoveResourceProtocol owner;
	final CustomerDialog customerDialog;
	final String cataId;
	final String key;
	final String loadingMessage;
	final boolean isDelIfCreater;

	RemoveConfirmListener(RemoveResourceProtocol removeResourceProtocol, CustomerDialog dialog, String mCatalogs,
			String mKey, String loadingMsg, boolean isDelIfCreater) {
		this.owner = removeResourceProtocol;
		this.customerDialog = dialog;
		this.cataId = mCatalogs;
		this.key = mKey;
		this.loadingMessage = loadingMsg;
		this.isDelIfCreater = isDelIfCreater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.customerDialog.dismiss();
		this.owner.runRemoveTask(this.cataId, this.key, this.loadingMessage, this.isDelIfCreater);
	}
}
