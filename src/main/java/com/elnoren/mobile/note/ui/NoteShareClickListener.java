/*
 * Click handler bound to one note that passes it to the adapter listener's onNoteOpen callback;
 * while the adapter has no listener, the click is ignored.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.Note;

class NoteShareClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    final Note note;

    NoteShareClickListener(NoteListAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNoteOpen(note);
        }
    }
}
