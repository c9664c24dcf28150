/*
 * Click handler that resets the note view's last point to its down point and then dismisses the
 * view's menu dialog.
 */
package com.elnoren.reader.note;

import android.view.View;

class NoteViewCancelClickListener implements View.OnClickListener {

    final NoteView view;

    NoteViewCancelClickListener(NoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.lastX = view.downX;
        view.lastY = view.downY;
        view.menuDialog.dismiss();
    }
}
