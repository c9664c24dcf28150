/*
 * Posted by focusEditTextUnlessVoice, it opens the soft keyboard for the note's edit field when it
 * runs.
 */
package com.elnoren.mobile.note.widget;

import com.gartetor.util.CommonUtils2;

class ShowKeyboardDelayedTask implements Runnable {
	final NoteTextView noteTextView;

	ShowKeyboardDelayedTask(NoteTextView
			noteTextView) {
		this.noteTextView = noteTextView;
	}

	@Override
	public void run() {
		CommonUtils2.showSoftKeyboard(noteTextView.context, noteTextView.editText);
	}
}
