/*
 * Runs the deferred newline insert posted by NoteTextView's Enter key handling, placing "\n" at
 * the cursor offset saved in arg1.
 */
package com.elnoren.mobile.note.widget;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

class NewlineHandler extends Handler {
	final NoteTextView noteTextView;

	NewlineHandler(NoteTextView noteTextView) {
		this.noteTextView = noteTextView;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 9) {
			int colIndex = message.arg1;
			Editable editable = noteTextView.editText.getText();
			// Offsets past the current end are skipped.
			if (colIndex > editable.length())
				return;
			editable.insert(colIndex, "\n");
		}
	}
}
