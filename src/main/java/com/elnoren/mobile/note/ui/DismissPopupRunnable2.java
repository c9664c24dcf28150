/*
 * Dismisses the editor's recentImagePopup when run, but only while CommonUtils2 does not report
 * the editor's activity as destroyed.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.util.CommonUtils2;

class DismissPopupRunnable2 implements Runnable {

    final CreateNoteFragment  editor;

    DismissPopupRunnable2(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(editor.activity)) {
            editor.recentImagePopup.dismiss();
        }
    }
}
