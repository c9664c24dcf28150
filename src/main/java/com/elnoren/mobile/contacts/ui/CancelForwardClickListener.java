/*
 * Negative button of the plain forward confirmation built in
 * SearchPersonFragment.showForwardDialog. It dismisses only the dialog it was given and starts no
 * chat.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

final class CancelForwardClickListener implements DialogInterface.OnClickListener {
	private final SearchPersonFragment fragment;
	private final CustomerDialog dialog;

	CancelForwardClickListener(SearchPersonFragment searchPersonFragment, CustomerDialog attDialog) {
		fragment = searchPersonFragment;
		this.dialog = attDialog;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialog.dismiss();
	}
}
