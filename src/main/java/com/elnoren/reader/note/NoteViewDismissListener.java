/*
 * Dialog dismiss handler that invalidates the note view so that it redraws once the dialog is
 * gone.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class NoteViewDismissListener implements DialogInterface.OnDismissListener {

    final NoteView view;

    NoteViewDismissListener(NoteView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.invalidate();
    }
}
