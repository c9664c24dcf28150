/*
 * Forwards a tap on a row's next button to the adapter's listener with that row's notebook. The
 * listener is read at click time, and a null listener is ignored.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

class SubNoteBookClickListener implements View.OnClickListener {
    final MoveNoteBookAdapter adapter;
    final NoteBook book;

    SubNoteBookClickListener(MoveNoteBookAdapter adapter, NoteBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onNoteBookSelected(book);
        }
    }
}
