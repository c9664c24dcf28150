/*
 * Forwards a delete-button tap to the adapter's action listener with the stored row position and
 * the item found there at tap time; it is ignored when no listener is set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final NoteGroupAdapter adp;
	final int position;

	DeleteClickListener(NoteGroupAdapter noteGroupAdapter,int position) {
		this.adp = noteGroupAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adp.actionListener != null) {
			adp.actionListener.onDeleteClick(position, adp.getItem(position));
		}
	}
}
