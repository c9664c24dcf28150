/*
 * Dialog button handler whose only effect is hiding the fragment's keyboard and panel; unlike
 * ConfirmDismissListener, it never saves.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final CreateNoteFragment fragment;

    ConfirmOkListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.hideKeyboardAndPanel();
    }
}
