/*
 * Dialog button handler that deletes the note item captured at construction and then clears the
 * container's selected note.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class NoteDeleteConfirmListener implements DialogInterface.OnClickListener {

    final NotePopViewContainer container;
    final NoteItem2 target;

    NoteDeleteConfirmListener(NotePopViewContainer container, NoteItem2 item) {
        this.container = container;
        target = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        target.delete();
        // Runs only after the delete call. The button argument is never checked, so any button
        // wired to this listener deletes.
        container.setSelectedNote(null);
    }
}
