/*
 * Click handler bound to one note that reports it to the adapter listener's onNoteSelect callback;
 * the click does nothing while the adapter has no listener.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.Note;

class NoteMoveClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    final Note note;

    NoteMoveClickListener(NoteListAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNoteSelect(note);
        }
    }
}
