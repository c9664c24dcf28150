/*
 * Confirm handler for the editor's dialog: it saves the link, and commits the shape view's
 * position only when the save reports success.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteDismissConfirmListener implements View.OnClickListener {
    final NoteMenuView editor;

    final NoteShapeView handler;

    NoteDismissConfirmListener(NoteMenuView editor, NoteShapeView view) {
        this.editor = editor;
        this.handler = view;
    }

    @Override
    public void onClick(View v) {
        if (this.editor.dialog.saveLink()) {
            this.handler.commitPosition();
        }
        // The dialog is dismissed in both cases, so a failed save still closes it.
        this.editor.dialog.dismiss();
    }
}
