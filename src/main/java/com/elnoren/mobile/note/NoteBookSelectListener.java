/*
 * Single-method callback that is handed a NoteBook.
 */
package com.elnoren.mobile.note;

public interface NoteBookSelectListener {

    void onNoteBookSelected(NoteBook noteBook);

}
