/*
 * Forwards a click on a note's remove button to the note view's notifyListeners, leaving removal
 * handling to the listeners registered there.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

/* package */ class NoteRemoveClickListener implements View.OnClickListener {
    final NoteAttachmentView noteView;

    /* package */ NoteRemoveClickListener(NoteAttachmentView noteView) {
        this.noteView = noteView;
    }

    @Override
    public void onClick(View v) {
        noteView.notifyListeners();
    }
}
