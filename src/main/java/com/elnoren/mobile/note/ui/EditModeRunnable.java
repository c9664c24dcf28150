/*
 * Runnable that, when executed, switches the editor into edit mode by calling setEditMode(true).
 */
package com.elnoren.mobile.note.ui;

class EditModeRunnable implements Runnable {

    final CreateNoteFragment  editor;

    EditModeRunnable(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.setEditMode(true);
    }
}
