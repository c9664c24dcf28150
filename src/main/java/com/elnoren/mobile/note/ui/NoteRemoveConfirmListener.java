/*
 * Dialog button handler holding the note chosen when the dialog was built; any button press asks
 * the list fragment to delete that note.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.note.Note;

class NoteRemoveConfirmListener implements DialogInterface.OnClickListener {
    final NoteListFragment fragment;

    final Note note;

    NoteRemoveConfirmListener(NoteListFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.deleteNote(note);
    }
}
