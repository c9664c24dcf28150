/*
 * Handles a tap on the delete-all control. It asks for confirmation only when the page notes or
 * the other notes are non-empty, through a dialog from the popup's createDeleteDialog with index
 * -1.
 */
package com.elnoren.reader.note;

import android.app.Dialog;
import android.view.View;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;

class DeleteAllClickListener implements View.OnClickListener {

	final NoteListPopup owner;

	DeleteAllClickListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if ((owner.pageNotes != null && owner.pageNotes.size() > 0)
				|| (owner.otherNotes != null && owner.otherNotes.size() > 0)) {
			Dialog deleteAllDialog = owner.createDeleteDialog(
					owner.context.getString(ResourceHelper.getResourceId(owner.context,
							"string", "note_sure_to_delete_all")), -1);
			// The dialog is registered with WindowTracker only after show() has run.
			deleteAllDialog.show();
			WindowTracker.getInstance().onDialogShown(deleteAllDialog);
		}

	}
}
