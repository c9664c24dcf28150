/*
 * Forwards a move-button tap (labelled edit on folder rows) to the adapter's action listener with
 * the stored position and the item there at tap time.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class MoveClickListener implements View.OnClickListener {
	final NoteGroupAdapter adp;
	final int position;

	MoveClickListener(NoteGroupAdapter noteGroupAdapter,int position) {
		this.adp = noteGroupAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adp.actionListener != null) {
			adp.actionListener.onMoveClick(position, adp.getItem(position));
		}
	}
}
