/*
 * Click handler bound to one notebook row; it passes that row's notebook to the adapter's listener
 * as onNoteBookOpen, and does nothing when no listener is set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

class NoteBookOpenClickListener implements View.OnClickListener {

    final NoteListAdapter adapter;

    final NoteBook book;

    NoteBookOpenClickListener(NoteListAdapter adapter, NoteBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onNoteBookOpen(book);
        }
    }
}
