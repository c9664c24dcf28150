/*
 * On click, builds an intent for NoteReadUserFragment that carries the note's id and read count,
 * and starts it through ActivityLauncher.startContainerActivity.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.note.ui.NoteReadUserFragment;

class NoteDetailClickListener2 implements View.OnClickListener {
	final NoteBodyView bodyView;

	NoteDetailClickListener2(NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public void onClick(View view) {
		// bodyView.noteInfo is read without a null check, so it must be set before the view can be
		// clicked.
		Intent intet = new Intent(this.bodyView.context, NoteReadUserFragment.class);
		intet.putExtra("noteId",this.bodyView.noteInfo.getCid());
		intet.putExtra("readCount", this.bodyView.noteInfo.getReadPersonCount());
		ActivityLauncher.startContainerActivity(this.bodyView.context, intet);
	}
}
