/*
 * Deletes the fragment's note through its DAO and then finishes the activity, so the note is
 * removed before the screen closes.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class DiscardNoteListener implements DialogInterface.OnClickListener {
    final CreateNoteFragment fragment;

    DiscardNoteListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.noteDao.deleteNote(this.fragment.note);
        this.fragment.activity.finish();
    }
}
