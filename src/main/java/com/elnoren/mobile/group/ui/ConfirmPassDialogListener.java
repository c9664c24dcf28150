/*
 * Positive-button handler for the confirmation dialog of PrivateCommentOpenListener. It reads the
 * adapter, row holder and comment through that outer listener.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmPassDialogListener implements android.content.DialogInterface.OnClickListener {
	final PrivateCommentOpenListener outer;

	ConfirmPassDialogListener(PrivateCommentOpenListener comment)
	{
		outer = comment;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// Same steps as the direct accept path: disable the row, then call onFollowClick with 1.
		if(outer.adapter.listener != null)
		{
			outer.adapter.disableActions(outer.holder);
			outer.adapter.listener.onFollowClick(outer.comment, 1);
		}
	}
}
