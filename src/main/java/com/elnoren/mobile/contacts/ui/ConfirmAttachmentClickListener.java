/*
 * Positive button of the single-attachment share dialog. It dismisses the fragment's
 * attachmentDialog, then reads the typed text and the selected images from that same dialog. It
 * passes them, with the chosen person, to openChat, which starts the chat creation screen.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

final class ConfirmAttachmentClickListener implements DialogInterface.OnClickListener {
	private final SearchPersonFragment fragment;
	private final ContactPersonInfo personInfo;

	ConfirmAttachmentClickListener(SearchPersonFragment searchPersonFragment, ContactPersonInfo personInfo) {
		this.fragment = searchPersonFragment;
		this.personInfo = personInfo;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.fragment.attachmentDialog.dismiss();
		String text = this.fragment.attachmentDialog.getInputText();
		this.fragment.openChat(this.personInfo, text, this.fragment.attachmentDialog.getSelectedImages());
	}
}
