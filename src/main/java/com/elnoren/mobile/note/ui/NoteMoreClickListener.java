/*
 * View click handler that makes the list fragment finish with the current selection, regardless of
 * the clicked view.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class NoteMoreClickListener implements View.OnClickListener {
    final NoteListFragment fragment;

    NoteMoreClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithSelection();
    }
}
