/*
 * Forwards notebook-open events from the note list adapter to the batch-edit fragment, so opening
 * a notebook toggles its selection there.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.NoteBook;

class BookClickListener extends NoteListAdapter.NoteActionListenerAdapter {

    final NoteBatchEditFragment owner;

    BookClickListener(NoteBatchEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNoteBookOpen(NoteBook book) {
        owner.onNoteBookClicked(book);
    }

}
