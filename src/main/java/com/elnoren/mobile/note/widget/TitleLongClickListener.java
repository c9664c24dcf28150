/*
 * Long presses open the title menu only when note info exists with a non-empty title, and
 * returning true always consumes them.
 */
package com.elnoren.mobile.note.widget;

import android.text.TextUtils;
import android.view.View;

class TitleLongClickListener implements View.OnLongClickListener {
	final NoteBodyView bodyView;

	TitleLongClickListener(
			NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public boolean onLongClick(View view) {
		if (bodyView.noteInfo!=null&&!TextUtils.isEmpty(bodyView.noteInfo.getTitle()))
			bodyView.showTitleMenu();
		return true;
	}
}
