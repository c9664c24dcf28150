/*
 * Closes the editor's dialog when clicked, without saving or committing anything.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteDismissClickListener implements View.OnClickListener {
    final NoteMenuView editor;

    NoteDismissClickListener(NoteMenuView editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        this.editor.dialog.dismiss();
    }
}
