/*
 * Forwards every attachment-change notification from AttachmentListManager to the editor by
 * calling its refreshAttachments.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.AttachmentListManager;

class ReloadCallback implements AttachmentListManager.OnAttachmentChangeListener {

    final CreateNoteFragment  editor;

    ReloadCallback(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onChanged() {
        editor.refreshAttachments();
    }
}
