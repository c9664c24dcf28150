/*
 * View click handler that scrolls the owning note list fragment's list back to its top, whichever
 * view was clicked.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class NoteAddClickListener implements View.OnClickListener {
    final NoteListFragment fragment;

    NoteAddClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollListToTop();
    }
}
