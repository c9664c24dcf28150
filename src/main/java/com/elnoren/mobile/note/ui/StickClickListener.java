/*
 * Forwards a stick-button tap to the adapter's action listener with the stored position and the
 * item there at tap time; it is ignored when no listener is set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class StickClickListener implements View.OnClickListener {
	final NoteGroupAdapter adp;
	final int position;

	StickClickListener(NoteGroupAdapter noteGroupAdapter,int position) {
		this.adp = noteGroupAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adp.actionListener != null) {
			adp.actionListener.onStickClick(position, adp.getItem(position));
		}
	}
}
