/*
 * Click handler that opens the pop menu's color picker anchored at the menu's own anchor view, not
 * at the tapped view.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteSizeClickListener implements View.OnClickListener {

    final NotePopMenu menu;

    NoteSizeClickListener(NotePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.showColorPicker(menu.anchorView);
    }
}
