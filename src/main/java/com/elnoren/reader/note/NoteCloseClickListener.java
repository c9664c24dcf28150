/*
 * Click handler that asks the owning pop menu to open its note text dialog, whatever view was
 * tapped.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteCloseClickListener implements View.OnClickListener {

    final NotePopMenu menu;

    NoteCloseClickListener(NotePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.showNoteTextDialog();
    }
}
