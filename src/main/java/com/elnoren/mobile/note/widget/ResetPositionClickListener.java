/*
 * Each click reports -1 to bodyView.notifyTapped, whatever view was clicked.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ResetPositionClickListener implements View.OnClickListener {
	final NoteBodyView bodyView;

	ResetPositionClickListener(NoteBodyView
			noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public void onClick(View view) {
		bodyView.notifyTapped(-1);
	}
}
