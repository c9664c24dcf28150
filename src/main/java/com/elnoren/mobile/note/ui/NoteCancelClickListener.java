/*
 * View click handler that starts note creation on the owning list fragment, ignoring which view
 * was clicked.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class NoteCancelClickListener implements View.OnClickListener {
    final NoteListFragment fragment;

    NoteCancelClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.createNote();
    }
}
