/*
 * Runs when a delete dialog's button is pressed and deletes the note at the index fixed when the
 * listener was built.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class DeleteNoteConfirmListener implements DialogInterface.OnClickListener {

	final NoteListPopup owner;
	final int index;

	DeleteNoteConfirmListener(NoteListPopup owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Both arguments are ignored, so the dialog and the button that fired make no difference.
		owner.deleteNote(index);
	}
}
