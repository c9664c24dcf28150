/*
 * On click, opens ShowNoteActivity for the note in edit mode, passing the note's cid as "noteId"
 * and true as "edit", using the row's own context.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.ui.ShowNoteActivity;

class EditNoteClickListener implements View.OnClickListener {

    final NoteItem item;
    final NoteInfo info;

    EditNoteClickListener(NoteItem noteItem, NoteInfo noteInfo) {

        this.item = noteItem;
        this.info = noteInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(item.getContext(), ShowNoteActivity.class);
        intent.putExtra("noteId", info.getCid());
        intent.putExtra("edit", true);
        item.getContext().startActivity(intent);
    }
}
