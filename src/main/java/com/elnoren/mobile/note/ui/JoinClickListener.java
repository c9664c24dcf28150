/*
 * Forwards a join-button tap to the adapter's action listener, with the stored position and the
 * group captured at bind time; it is ignored when no listener is set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class JoinClickListener implements View.OnClickListener {
	final NoteGroupAdapter adp;
	final int position;
	final Group group;

	JoinClickListener(NoteGroupAdapter noteGroupAdapter,int position, Group group) {
		this.adp = noteGroupAdapter;
		this.position = position;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if (adp.actionListener != null) {
			adp.actionListener.onJoinClick(position, group);
		}
	}
}
