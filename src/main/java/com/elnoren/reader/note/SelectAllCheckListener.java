/*
 * Switches the owning link dialog to page mode when its button becomes checked. Unchecking the
 * button is ignored.
 */
package com.elnoren.reader.note;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final NoteLinkEditDialog owner;

	SelectAllCheckListener(NoteLinkEditDialog dlg) {
		this.owner = dlg;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.switchToPageMode();
		}
	}
}
