/*
 * Dialog button handler holding the notebook chosen when the dialog was built; any button press
 * asks the list fragment to delete exactly that notebook.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.note.NoteBook;

class NoteBookDeleteConfirmListener implements DialogInterface.OnClickListener {
    final NoteListFragment fragment;

    final NoteBook noteBook;

    NoteBookDeleteConfirmListener(NoteListFragment fragment, NoteBook noteBook) {
        this.fragment = fragment;
        this.noteBook = noteBook;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.deleteNoteBook(noteBook);
    }
}
