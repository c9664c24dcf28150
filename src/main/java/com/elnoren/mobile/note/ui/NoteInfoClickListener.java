/*
 * Click handler for one note that calls the adapter listener's onNoteInfoUpdate only when a
 * listener is set and the note is a NoteInfo.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteInfo;

class NoteInfoClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    final Note note;

    NoteInfoClickListener(NoteListAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        // The instanceof test guards the downcast, so a plain Note ignores the click instead of
        // throwing.
        if (adapter.listener != null && note instanceof NoteInfo) {
            adapter.listener.onNoteInfoUpdate((NoteInfo) note);
        }
    }
}
