/*
 * Click handler that sends tool click (1, 2) to the pop menu and then opens its note text dialog,
 * in that order.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteToolClickListener2 implements View.OnClickListener {

    final NotePopMenu menu;

    NoteToolClickListener2(NotePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.onToolClick(1, 2);
        menu.showNoteTextDialog();
    }
}
