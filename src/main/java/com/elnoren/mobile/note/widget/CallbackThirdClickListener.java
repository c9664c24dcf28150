package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * Forwards a click to the body listener's reply order action, and does nothing when no listener is set.
 */
class CallbackThirdClickListener implements View.OnClickListener {
	final NoteBodyView bodyView;

	CallbackThirdClickListener(
			NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public void onClick(View view) {
		if (this.bodyView.bodyListener != null)
			this.bodyView.bodyListener.onDeleteRequested();
	}
}
