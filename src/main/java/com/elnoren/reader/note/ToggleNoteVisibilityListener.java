/*
 * Toggles hideNoteMode on each click, relabels hideNoteButton to match, and tells readerListener
 * the new state.
 */
package com.elnoren.reader.note;

import android.os.Message;
import android.view.View;

import com.elnoren.core.ResourceHelper;

class ToggleNoteVisibilityListener implements View.OnClickListener {

	final NoteListPopup owner;

	ToggleNoteVisibilityListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.hideNoteMode) {
			owner.hideNoteMode = false;
			owner.hideNoteButton.setText(ResourceHelper.getResourceId(owner.context,"string","view_note"));
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 0;
			// Calls handleMessage directly instead of posting, so the reader runs it synchronously
			// on this thread. The message has what 1 and arg1 equal to the new hideNoteMode value
			// (0 for false, 1 for true).
			owner.readerListener.handleMessage(msg);
		} else {
			owner.hideNoteMode = true;
			owner.hideNoteButton.setText(ResourceHelper.getResourceId(owner.context,"string","hide_note"));
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 1;
			owner.readerListener.handleMessage(msg);
		}
	}
}
