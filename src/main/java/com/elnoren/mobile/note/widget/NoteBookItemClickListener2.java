/*
 * Maps a tap in the note book popup list to the listener: row 0 calls onMyNoteSelected and row 1
 * calls onMyTopicSelected.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class NoteBookItemClickListener2 implements AdapterView.OnItemClickListener {
	final NoteBookPopup popup;
	final PopupWindow popupWindow;

	NoteBookItemClickListener2(NoteBookPopup noteBookpopup, PopupWindow popupWindow) {
		this.popup = noteBookpopup;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position, long l) {
		// The window is dismissed only when a listener is set; with none, taps leave it open.
		if (popup.listener != null) {
			if (position == 0)
				popup.listener.onMyNoteSelected();
			else if (position == 1)
				popup.listener.onMyTopicSelected();
			popupWindow.dismiss();
		}
	}
}
