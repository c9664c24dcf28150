/*
 * Click handler that forwards any tap to the pop menu's search dialog, ignoring which view fired
 * it.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteRefreshClickListener implements View.OnClickListener {

	final NotePopMenu menu;

	NoteRefreshClickListener(NotePopMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.showSearchDialog();
	}
}
