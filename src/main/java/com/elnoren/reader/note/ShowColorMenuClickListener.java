/*
 * Switches the note list popup to tab 0. It hides the user list and refresh button, shows
 * delete-all, and gives myNoteButton its pressed look, then posts message 3 to the popup's
 * handler.
 */
package com.elnoren.reader.note;

import android.view.View;

import com.elnoren.core.ResourceHelper;

class ShowColorMenuClickListener implements View.OnClickListener {

	final NoteListPopup owner;

	ShowColorMenuClickListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.tabIndex = 0;
		owner.userListView.setVisibility(View.GONE);
		owner.refreshButton.setVisibility(View.GONE);
		owner.deleteAllButton.setVisibility(View.VISIBLE);
		// Share is shown only for a non-empty currentUser other than "unRegister". That comparison
		// ignores case, so "UNREGISTER" also hides share, as does a null or empty user.
		if (owner.currentUser != null && owner.currentUser.length() > 0) {
			if (!owner.currentUser.equalsIgnoreCase("unRegister")) {
				owner.setShareVisibility(View.VISIBLE);
			} else {
				owner.setShareVisibility(View.GONE);
			}
		} else {
			owner.setShareVisibility(View.GONE);
		}

		// theme 1 selects the night drawables. Any other value selects the day set.
		if (owner.theme == 1) {
			owner.othersNoteButton
					.setBackgroundResource(ResourceHelper.getResourceId(owner.context, "drawable",
							"btn_right_normal_night"));
			owner.myNoteButton.setBackgroundResource(ResourceHelper.getResourceId(owner.context,
					"drawable", "btn_left_press_night"));
		} else {
			owner.othersNoteButton.setBackgroundResource(ResourceHelper.getResourceId(owner.context,
					"drawable", "btn_right_normal"));
			owner.myNoteButton.setBackgroundResource(ResourceHelper.getResourceId(owner.context,
					"drawable", "btn_left_press"));
		}
		owner.handler.obtainMessage(3)
				.sendToTarget();

	}
}
