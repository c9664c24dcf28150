/*
 * Click handler that adds a line note and resets the last point to the down point, but only when
 * the menu dialog reports confirmation. The dialog is dismissed either way.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteViewDismissClickListener implements View.OnClickListener {

    final NoteView view;

    NoteViewDismissClickListener(NoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.menuDialog.isConfirmed()) {
            view.addLineNote();
            view.lastX = view.downX;
            view.lastY = view.downY;
        }
        view.menuDialog.dismiss();
    }
}
