/*
 * Second button of the content popup: dismisses the popup, then hands the note body's current
 * NoteInfo to onShareNote when a listener is set. The popup passed in must be non-null.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class ForwardClickListener implements View.OnClickListener
{
    final NoteBodyView noteBody;
    final PopupWindow menu;

    ForwardClickListener(NoteBodyView noteBody, PopupWindow menu)
    {
        this.noteBody = noteBody;
        this.menu = menu;
    }

	@Override
	public void onClick(View v) {
		menu.dismiss();
		if (noteBody.bodyListener != null) {
			noteBody.bodyListener.onShareNote(noteBody.noteInfo);
		}
	}

}
