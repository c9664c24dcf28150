/*
 * Long presses open the body view's content menu; returning true consumes the press so no click
 * follows.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class BoundLongClickListener implements View.OnLongClickListener {
	final NoteBodyView bodyView;

	BoundLongClickListener(
			NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public boolean onLongClick(View view) {
		bodyView.showContentMenu();
		return true;
	}
}
