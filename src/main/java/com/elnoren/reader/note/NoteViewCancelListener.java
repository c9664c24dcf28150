/*
 * Dialog cancel handler that rolls the note view's last point back to its down point without
 * dismissing anything itself.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class NoteViewCancelListener implements DialogInterface.OnCancelListener {

    final NoteView view;

    NoteViewCancelListener(NoteView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        view.lastX = view.downX;
        view.lastY = view.downY;
    }
}
