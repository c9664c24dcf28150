/*
 * When the note list popup is dismissed, cancels its render thread if one has been set.
 */
package com.elnoren.reader.note;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final NoteListPopup owner;

	PopupDismissListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {

		if (owner.renderThread != null) {
			owner.renderThread.cancel();
		}
	}
}
