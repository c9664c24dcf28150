/*
 * Posted by focusEditTextInternal, it opens the soft keyboard for the view's edit field once it
 * runs.
 */
package com.elnoren.mobile.note.widget;

import com.gartetor.util.CommonUtils2;

class ShowKeyboardTask implements Runnable {
	final NoteTextView noteTextView;

	ShowKeyboardTask(NoteTextView noteTextView) {
		this.noteTextView = noteTextView;
	}

	@Override
	public void run() {
		CommonUtils2.showSoftKeyboard(noteTextView.context, noteTextView.editText);
	}
}
