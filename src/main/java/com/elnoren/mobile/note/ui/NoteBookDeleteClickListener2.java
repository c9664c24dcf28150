/*
 * Click handler bound to one notebook row that forwards that notebook to the adapter listener's
 * onNoteBookSelect; clicks are dropped while the adapter has no listener set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

class NoteBookDeleteClickListener2 implements View.OnClickListener {
    final NoteListAdapter adapter;

    final NoteBook noteBook;

    NoteBookDeleteClickListener2(NoteListAdapter adapter, NoteBook noteBook) {
        this.adapter = adapter;
        this.noteBook = noteBook;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNoteBookSelect(noteBook);
        }
    }
}
