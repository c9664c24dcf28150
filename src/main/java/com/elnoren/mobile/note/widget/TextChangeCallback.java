/*
 * When a URL in the read-only text is clicked, sets ignoreClick so that NoteTextView skips its
 * next click.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.util.LinkUtils;

class TextChangeCallback extends LinkUtils.LinkCallback {
	final NoteTextView noteTextView;

	TextChangeCallback(NoteTextView noteTextView) {
		this.noteTextView = noteTextView;
	}

	@Override
	public void onUrlClicked(String url) {
		noteTextView.ignoreClick = true;
	}
}
