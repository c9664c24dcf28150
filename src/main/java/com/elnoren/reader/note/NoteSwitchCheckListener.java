/*
 * Reports a switch change to the note list popup. It posts message 0 to the popup's handler, with
 * arg1 set to 1 when checked and 0 when unchecked.
 */
package com.elnoren.reader.note;

import android.widget.CompoundButton;

class NoteSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

	final NoteListPopup owner;

	NoteSwitchCheckListener(NoteListPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.handler.obtainMessage(0, 1, 0)
					.sendToTarget();
		} else {
			owner.handler.obtainMessage(0, 0, 0)
					.sendToTarget();

		}

	}

}
