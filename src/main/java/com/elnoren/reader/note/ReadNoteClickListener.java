/*
 * On each click, posts message 4 to the popup's handler, carrying the popup's selectedUser as the
 * message object.
 */
package com.elnoren.reader.note;

import android.view.View;

class ReadNoteClickListener implements View.OnClickListener {

	final NoteListPopup owner;

	ReadNoteClickListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.handler.obtainMessage(4, owner.selectedUser)
				.sendToTarget();

	}
}
