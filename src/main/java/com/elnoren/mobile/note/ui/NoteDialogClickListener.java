package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.note.NoteInfo;

/**
 * Dialog button handler that forwards the given note once its forwarding was confirmed.
 */
class NoteDialogClickListener implements DialogInterface.OnClickListener {

    final DynamicListFragment fragment;
    final NoteInfo note;

    NoteDialogClickListener(DynamicListFragment fragment, NoteInfo note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.forwardNote(note);
    }
}
