/*
 * Handles the confirm button of a notebook dialog: it clears the activity's draft, opens note
 * creation for the stored notebook, then dismisses the stored dialog rather than the dialog passed
 * to onClick.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.note.NoteBook;

class ConfirmNoteBookClickListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final NoteBook book;
    final CustomerDialog dialog;

    ConfirmNoteBookClickListener(CreateTopicActivity createTopicActivity, NoteBook noteBook, CustomerDialog customerDialog) {
        this.activity = createTopicActivity;
        this.book = noteBook;
        this.dialog = customerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearDraft();
        activity.openCreateNote(book);
        this.dialog.dismiss();
    }
}
