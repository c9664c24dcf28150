/*
 * Handles a tap on a group row of NoteGroupPopup. The row position indexes the popup's groups
 * list, the group goes to the popup's listener, and the window closes.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.note.NoteGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final NoteGroupPopup groupPopup;
    final PopupWindow popupWindow;

    GroupItemClickListener(NoteGroupPopup noteGroupPopup, PopupWindow popupWindow) {

        this.groupPopup = noteGroupPopup;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, the tap is ignored and the popup stays open.
        if (groupPopup.listener != null) {
            NoteGroup item = groupPopup.groups.get(position);
            groupPopup.listener.onGroupSelected(item);
            popupWindow.dismiss();
        }
    }
}
