/*
 * Closes the owning note group dialog on any click. NoteGroupDialog attaches it to its rlcontainer
 * view.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final NoteGroupDialog dialog;

    DismissClickListener(final NoteGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
