package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Serves the single-row menu from NoteMenuPopup.createFolderMenu. An id equal to the compared
 * constant calls onCreateFolder, and any tap closes the window when a listener is set.
 */
class NoteFolderMenuClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow window;
    final NoteMenuPopup menu;

    NoteFolderMenuClickListener(NoteMenuPopup notePopFactory, PopupWindow window) {
        this.menu = notePopFactory;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the string resource id of the clicked menu item
        if (menu.listener != null) {
            // The id comes from MenuAdapter.getItemId, which returns the row's string resource id,
            // not its position.
            if (id == 2131691199L) {
                menu.listener.onCreateFolder();
            }
            window.dismiss();
        }
    }
}
