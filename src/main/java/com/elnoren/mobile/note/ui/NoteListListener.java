/*
 * Routes note list item events to the fragment: a selected note has its praise toggled, and a
 * share request opens the notebook list for that id.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteInfo;

class NoteListListener extends NoteEventAdapter {
    final ShareNoteListFragment owner;

    NoteListListener(ShareNoteListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNoteSelected(NoteInfo item) {
        owner.praiseNote(item);
    }

    @Override
    public void onShareRequested(String bcid, String title) {
        owner.openNoteBook(bcid, title);
    }
}
