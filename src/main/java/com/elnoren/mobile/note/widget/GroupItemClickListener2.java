/*
 * Reports the tapped row of the note group dialog to its listener, found by position in
 * dialog.groups, and then closes the dialog. With no listener set, a tap does nothing and the
 * dialog stays open.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.note.NoteGroup;

final class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
    final NoteGroupDialog dialog;

    GroupItemClickListener2(final NoteGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.listener != null) {
            dialog.listener.onGroupSelected(dialog.groups.get(position));
            dialog.dismiss();
        }
    }
}
