/*
 * Positive button of the plain forward confirmation, used when there is not exactly one
 * attachment. It dismisses the dialog it holds, then calls openChatWith, which opens the chat
 * creation screen for this person with empty text and no images.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.contacts.ContactPersonInfo;

final class ConfirmForwardClickListener implements DialogInterface.OnClickListener {
	private final SearchPersonFragment fragment;
	private final CustomerDialog dialog;
	private final ContactPersonInfo personInfo;

	ConfirmForwardClickListener(SearchPersonFragment searchPersonFragment, CustomerDialog attDialog, ContactPersonInfo personInfo) {
		fragment = searchPersonFragment;
		this.dialog = attDialog;
		this.personInfo = personInfo;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		dialog.dismiss();
		fragment.openChatWith(personInfo);
	}
}
