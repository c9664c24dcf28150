/*
 * Switches the note list popup to tab 1. It shows the user list and refresh button, hides
 * delete-all and share, and gives othersNoteButton its pressed look. It then clears the notes and
 * either loads the selected user's notes or requests a refresh.
 */
package com.elnoren.reader.note;

import android.view.View;

import com.elnoren.core.ResourceHelper;

class ShowLineMenuClickListener implements View.OnClickListener {

	final NoteListPopup owner;

	ShowLineMenuClickListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.tabIndex = 1;
		owner.userListView.setVisibility(View.VISIBLE);
		owner.refreshButton.setVisibility(View.VISIBLE);
		owner.deleteAllButton.setVisibility(View.GONE);
		owner.setShareVisibility(View.GONE);

		if (owner.theme == 1) {
			owner.myNoteButton.setBackgroundResource(ResourceHelper.getResourceId(owner.context,
					"drawable", "btn_left_normal_night"));
			owner.othersNoteButton
					.setBackgroundResource(ResourceHelper.getResourceId(owner.context, "drawable",
							"btn_right_press_night"));
		} else {
			owner.myNoteButton.setBackgroundResource(ResourceHelper.getResourceId(owner.context,
					"drawable", "btn_left_normal"));
			owner.othersNoteButton.setBackgroundResource(ResourceHelper.getResourceId(owner.context,
					"drawable", "btn_right_press"));
		}

		// Clears the notes before branching, so neither path below shows the previous tab's notes.
		owner.clearNotes();

		// With a user selected, posts message 2 carrying that user to the popup's handler, then
		// recolors the user list.
		if (owner.selectedUser != null) {
			owner.handler.obtainMessage(2, owner.selectedUser)
					.sendToTarget();
			owner.updateUserColors();
		} else {
			// With no user selected, display modes 51, 2 and 100 empty both lists, and any other
			// mode empties only pageNotes. In both cases a refresh is posted to messageHandler.
			if (owner.displayMode == 51
					|| owner.displayMode == 2
					|| owner.displayMode == 100) {
								if (owner.pageNotes != null) owner.pageNotes.clear();
								if (owner.otherNotes != null) owner.otherNotes.clear();
			} else {
								if (owner.pageNotes != null) owner.pageNotes.clear();
			}
			owner.messageHandler.obtainMessage(NoteListPopup.MessageHandler.MSG_REFRESH)
					.sendToTarget();
		}
	}
}
