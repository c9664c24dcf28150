/*
 * Handles the "next" button on a notebook row that has sub-notebooks, forwarding the row's
 * notebook to the adapter's click listener, which the fragment sets to itself to open that level.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

/**
 * 转发选择目录
 *
 * @see NoteBookSelectorFragment#onNoteBookClick(NoteBook)
 */
class SubNoteBookClickListener2 implements View.OnClickListener {
    final NoteBookSelectorAdapter adapter;
    final NoteBook book;

    SubNoteBookClickListener2(NoteBookSelectorAdapter adapter, NoteBook book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after the row was bound is still
        // used; with none set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onNoteBookClick(book);
        }
    }
}
