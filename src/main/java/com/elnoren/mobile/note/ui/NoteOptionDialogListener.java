/*
 * Handles the two entries of the note's more-options menu: each first dismisses the popup, then
 * the first runs the fragment's menu action and the second opens note settings.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.widget.NoteMoreMenuHelper;

class NoteOptionDialogListener implements NoteMoreMenuHelper.NoteOptionsListener {
    final CreateNoteFragment noteActivity;

    NoteOptionDialogListener(CreateNoteFragment activity) {
        this.noteActivity = activity;
    }

    public void onFirstOptionSelected() {
        this.noteActivity.moreMenuPopup.dismiss();
        this.noteActivity.handleMenuAction();
    }

    public void onSecondOptionSelected() {
        this.noteActivity.moreMenuPopup.dismiss();
        this.noteActivity.openNoteSettings();
    }
}
