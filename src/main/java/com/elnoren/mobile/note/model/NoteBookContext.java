/*
 * Pairs an Android Context with a NoteBook; both are fixed in the constructor, have no setters,
 * and are read through getters.
 */
package com.elnoren.mobile.note.model;

import android.content.Context;

import com.elnoren.mobile.note.NoteBook;

public class NoteBookContext {

    private Context context;

    private NoteBook noteBook;

    public NoteBookContext(Context context, NoteBook noteBook) {
        this.context = context;
        this.noteBook = noteBook;
    }

    public Context getContext() {
        return context;
    }

    public NoteBook getNoteBook() {
        return noteBook;
    }


}
