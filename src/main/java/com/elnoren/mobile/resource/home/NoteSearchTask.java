/*
 * Searches notebooks and notes for one keyword through the fragment's note manager, one query
 * after the other. It then posts both lists to the fragment's handler as a HomeSearchUpdateTask.
 * Unlike the group and resource tasks, it has no stale-keyword check.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;

import java.util.List;

class NoteSearchTask implements Runnable {

    final NewHomeSearchFragment fragment;

    final String keyword;

    NoteSearchTask(NewHomeSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<NoteBook> books = this.fragment.noteManager.searchNoteBooks(this.keyword);
        List<Note> notes = this.fragment.noteManager.searchNotes(this.keyword);
        this.fragment.handler.post(new HomeSearchUpdateTask(this, books, notes));
    }
}
