/*
 * Negative button of the single-attachment share dialog. It dismisses the fragment's current
 * attachmentDialog, so nothing is sent and no chat is opened.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

final class CancelAttachmentClickListener implements DialogInterface.OnClickListener {
	private final SearchPersonFragment fragment;

	CancelAttachmentClickListener(SearchPersonFragment searchPersonFragment) {
		fragment = searchPersonFragment;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		fragment.attachmentDialog.dismiss();
	}
}
