package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

/**
 * Deletes the note being edited once the user confirms.
 */
class DeleteNoteListener implements DialogInterface.OnClickListener {
    final CreateNoteFragment fragment;

    DeleteNoteListener(CreateNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.finishEditing();
    }
}
