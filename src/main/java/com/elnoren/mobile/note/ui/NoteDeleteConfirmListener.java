/*
 * Dialog button handler that keeps the note chosen when the dialog was built and, on any button,
 * calls the list fragment's moveNoteToMyFolder for that note.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.note.Note;

class NoteDeleteConfirmListener implements DialogInterface.OnClickListener {
    final NoteListFragment fragment;

    final Note note;

    NoteDeleteConfirmListener(NoteListFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.moveNoteToMyFolder(note);
    }
}
