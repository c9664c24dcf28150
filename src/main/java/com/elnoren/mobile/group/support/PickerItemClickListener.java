package com.elnoren.mobile.group.support;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.note.NoteGroup;

/**
 * OnItemClickListener class for NoteGroupPicker view class. For listening to item click of a PopupWindow
 * in which the NoteGroupPicker is displayed.
 */
class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final NoteGroupPicker owner;
    final PopupWindow popup;

    PickerItemClickListener(NoteGroupPicker owner, PopupWindow window) {
        this.owner = owner;
        this.popup = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a click does nothing and the popup stays open.
        if (owner.listener != null) {
            owner.listener.onGroupSelected(owner.groups.get(position));
            popup.dismiss();
        }
    }
}
