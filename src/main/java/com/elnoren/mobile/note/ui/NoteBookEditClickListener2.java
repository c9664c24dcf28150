/*
 * Click handler bound to one notebook row that passes that notebook to the adapter listener's
 * onNoteBookMove callback; clicks are dropped while the adapter has no listener.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

class NoteBookEditClickListener2 implements View.OnClickListener {
    final NoteListAdapter adapter;

    final NoteBook noteBook;

    NoteBookEditClickListener2(NoteListAdapter adapter, NoteBook noteBook) {
        this.adapter = adapter;
        this.noteBook = noteBook;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNoteBookMove(noteBook);
        }
    }
}
