/*
 * Handles taps from NoteMenuPopup.createBasicMenu by calling the listener method whose constant
 * equals the row's string resource id. When a listener is set, every tap closes the window,
 * matched or not.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class NoteMenuClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow window;
    final NoteMenuPopup menu;

    NoteMenuClickListener(NoteMenuPopup notePopFactory, PopupWindow window) {
        this.menu = notePopFactory;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the string resource id of the clicked menu item
        if (menu.listener != null) {
            if (id == 2131691199L) {
                menu.listener.onCreateFolder();
            } else if (id == 2131691200L) {
                menu.listener.onReorder();
            } else if (id == 2131691201L) {
                menu.listener.onDelete();
            }
            window.dismiss();
        }
    }
}
