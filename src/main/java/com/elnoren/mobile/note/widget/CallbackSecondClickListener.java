package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * Forwards a click to the body listener's praise action, and does nothing when no listener is set.
 */
class CallbackSecondClickListener implements View.OnClickListener {
	final NoteBodyView bodyView;

	CallbackSecondClickListener(
			NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public void onClick(View view) {
		if (this.bodyView.bodyListener != null)
			this.bodyView.bodyListener.onEditRequested();
	}
}
