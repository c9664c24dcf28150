/*
 * Sends taps from the menu built by NoteMenuPopup.createMenu to its listener by comparing the row
 * id against fixed constants. An id that matches none still closes the window.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class NoteFullMenuClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow window;
    final NoteMenuPopup menu;

    NoteFullMenuClickListener(NoteMenuPopup notePopFactory, PopupWindow window) {
        this.menu = notePopFactory;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the string resource id of the clicked menu item
        if (menu.listener != null) {
            // Because ids are compared rather than positions, the different item orders of the
            // four createMenu layouts need no special handling here.
            if (2131691199L == id) {
                menu.listener.onCreateFolder();
            } else if (2131690703L == id) {
                menu.listener.onShareRange();
            } else if (2131690066L == id) {
                menu.listener.onCreateFolderSubject();
            } else if (2131691201L == id) {
                menu.listener.onDelete();
            }  else if (id == 2131691203L) {
                menu.listener.onNew();
            }
            window.dismiss();
        }
    }
}
