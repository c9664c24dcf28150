/*
 * Confirm handler for the group-name prompt: it reads the typed name, hides the keyboard and
 * creates the group through submitNewGroup with addToList and the invite command both on.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class GroupNameClickListener implements DialogInterface.OnClickListener {
	final ChatGroupCreator creator;
	final CustomerDialog dialog;

	GroupNameClickListener(ChatGroupCreator creator, CustomerDialog dialog) {
		this.creator = creator;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String groupName = this.dialog.getInputText();
		// Casts the creator's context to Activity, so this prompt requires the creator to be built
		// from an Activity.
		creator.hideKeyboard((Activity) creator.context, this.dialog.getInputView());
		creator.submitNewGroup(groupName, true, true);
	}
}
