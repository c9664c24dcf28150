/*
 * Dialog button handler that always hides the keyboard and panel; when built with closeAfter true,
 * it also saves the note.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {
    final CreateNoteFragment fragment;
    final boolean closeAfter;

    ConfirmDismissListener(CreateNoteFragment createNoteFragment, boolean closeAfter) {
        this.fragment = createNoteFragment;
        this.closeAfter = closeAfter;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.hideKeyboardAndPanel();
        if (this.closeAfter) {
            // ForwardTargetCallback sets edit status 5 after a group forward; here 5 is turned
            // back to 1 before the save is requested.
            if (this.fragment.note.getEditStatus() == 5) {
                this.fragment.note.setEditStatus(1);
            }
            this.fragment.requestSave();
        }
    }
}
