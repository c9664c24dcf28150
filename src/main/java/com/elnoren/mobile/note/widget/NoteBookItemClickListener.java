/*
 * Handles a tap on a notebook row in the owner's popup list. When the tapped notebook's cid
 * differs from the owner's current cid, it notifies the owner's listener, if one is set, and then
 * closes the popup.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.note.NoteBook;

class NoteBookItemClickListener implements AdapterView.OnItemClickListener {

    final NoteBookListPopup owner;
    final PopupWindow popupWindow;

    NoteBookItemClickListener(NoteBookListPopup owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoteBook item = (NoteBook) parent.getItemAtPosition(position);
        // Tapping the notebook that is already current does nothing, and the popup stays open.
        if (!owner.currentCid.equals(item.getCid())) {
            if (owner.listener != null) {
                owner.listener.onNoteBookSelected(item);
            }
            popupWindow.dismiss();
        }
    }
}
