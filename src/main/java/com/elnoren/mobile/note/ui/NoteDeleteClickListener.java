/*
 * Click handler bound to one note that hands the note to the adapter listener's onNoteEdit
 * callback; a click while no listener is set has no effect.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.Note;

class NoteDeleteClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    final Note note;

    NoteDeleteClickListener(NoteListAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNoteEdit(note);
        }
    }
}
