package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * Forwards a click to the body listener's load all replies action, and does nothing when no listener is set.
 */
class CallbackFourthClickListener implements View.OnClickListener {
	final NoteBodyView bodyView;

	CallbackFourthClickListener(
			NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public void onClick(View view) {
		if (this.bodyView.bodyListener != null)
			this.bodyView.bodyListener.onReplyRequested();
	}
}
