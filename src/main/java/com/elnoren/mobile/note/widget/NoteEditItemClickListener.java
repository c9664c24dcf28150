/*
 * Maps taps on the three rows of NoteEditPopup to its listener by position: 0 is edit, 1 is delete
 * and 2 is new, and each closes the window afterwards.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class NoteEditItemClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow window;
    final NoteEditPopup menu;

    NoteEditItemClickListener(NoteEditPopup notePopFactory, PopupWindow window) {
        this.menu = notePopFactory;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps do nothing and the popup stays open; any position outside 0
        // to 2 also leaves it open.
        if (menu.listener != null) {
            if (position == 0) {
                menu.listener.onEdit();
                window.dismiss();
                return;
            }
            if (position == 1) {
                menu.listener.onDelete();
                window.dismiss();
                return;
            }
            if(position == 2) {
                menu.listener.onNew();
                window.dismiss();
            }
        }
    }
}
