/*
 * Queries fragment.noteManager for notebooks and then notes matching the captured keyword, and
 * posts both lists to the fragment's handler as a NoteSearchResultTask, which writes them into the
 * fragment's lists.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;

import java.util.List;

/**
 * 搜索笔记
 *
 */class NoteSearchTask implements Runnable {

    final MineSearchFragment fragment;
    final String keyword;

    NoteSearchTask(MineSearchFragment fragment, String keyword){
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {

        final List<NoteBook> noteBooks = fragment.noteManager.searchNoteBooks(this.keyword);
        final List<Note> notes = fragment.noteManager.searchNotes(this.keyword);
        fragment.handler.post(new NoteSearchResultTask(this, noteBooks, notes));
    }
}
