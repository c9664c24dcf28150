/*
 * Dialog button handler that asks the fragment to save the note, with no status change or keyboard
 * handling first.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {
    final CreateNoteFragment fragment;

    SaveDialogListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.requestSave();
    }
}
