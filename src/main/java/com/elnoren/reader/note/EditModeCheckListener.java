/*
 * Switches the owning link dialog to HTTP mode when its button becomes checked. Unchecking the
 * button is ignored.
 */
package com.elnoren.reader.note;

import android.widget.CompoundButton;

class EditModeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final NoteLinkEditDialog owner;

	EditModeCheckListener(NoteLinkEditDialog dlg) {
		this.owner = dlg;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.switchToHttpMode();
		}
	}
	
}
