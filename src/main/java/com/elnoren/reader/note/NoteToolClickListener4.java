/*
 * Click handler that sends tool click (0, 4) to the pop menu, whatever view was tapped.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteToolClickListener4 implements View.OnClickListener {

    final NotePopMenu menu;

    NoteToolClickListener4(NotePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.onToolClick(0, 4);
    }
}
