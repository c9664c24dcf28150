/*
 * Forwards clicks on the page-type field to the dialog, which opens the popup below that view.
 */
package com.elnoren.reader.note;

import android.view.View;

class ShowPageTypesListener implements View.OnClickListener {

	final NoteLinkEditDialog dialog;

	ShowPageTypesListener(NoteLinkEditDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.showPageTypes(v);
	}
	
}
