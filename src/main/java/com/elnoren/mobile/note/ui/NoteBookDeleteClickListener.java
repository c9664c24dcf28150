/*
 * Click handler bound to one notebook row; it passes that row's notebook to the adapter's listener
 * as onNoteBookDelete, and does nothing when no listener is set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

class NoteBookDeleteClickListener implements View.OnClickListener {

    final NoteListAdapter adapter;

    final NoteBook book;

    NoteBookDeleteClickListener(NoteListAdapter adapter, NoteBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onNoteBookDelete(book);
        }
    }
}
