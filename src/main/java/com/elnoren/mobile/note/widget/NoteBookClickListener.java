/*
 * On click, hands the bound notebook to the row's openNoteBook.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.note.NoteBook;

class NoteBookClickListener implements View.OnClickListener {

    final NoteBook book;
    final NoteItem item;

    NoteBookClickListener(NoteItem noteItem, NoteBook note) {

        this.item = noteItem;
        this.book = note;
    }

    @Override
    public void onClick(View v) {
        item.openNoteBook(book);
    }
}
