/*
 * Dialog button handler that remembers the note chosen when the dialog was built; any button press
 * asks the list fragment to move that note to the root.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.note.Note;

class NoteMoveConfirmListener implements DialogInterface.OnClickListener {
    final NoteListFragment fragment;

    final Note note;

    NoteMoveConfirmListener(NoteListFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.moveNoteToRoot(note);
    }
}
