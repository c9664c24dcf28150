/*
 * Applies NoteSearchTask's results on the fragment's handler: stores every notebook and note, then
 * fills a preview of at most three items with notebooks first and notes in the remaining slots. It
 * also adds the note header entries, clears contactSearching and refreshes the list.
 */
package com.elnoren.mobile.main.ui;

import java.util.List;

/**
 * 笔记返回结果
 *
 */class NoteSearchResultTask implements Runnable {

    final NoteSearchTask task;
    final List notebooks;
    final List notes;

    NoteSearchResultTask(NoteSearchTask task, List notebooks, List notes){
        this.task = task;
        this.notebooks = notebooks;
        this.notes = notes;
    }

    @Override
    public void run() {

        task.fragment.noteBookResults.clear();
        task.fragment.noteResultList.clear();
        task.fragment.noteItems.clear();
        task.fragment.moreNoteItems.clear();

        task.fragment.noteBooks.clear();
        task.fragment.notes.clear();

        task.fragment.noteBooks.addAll(notebooks);
        task.fragment.notes.addAll(notes);

        if (task.fragment.notes.size() + task.fragment.noteBooks.size() > 0) {
            task.fragment.noteItems.add(task.fragment.noteSeparator);
        }

        // Notebooks and notes are counted together for both separators: 2 notebooks and 2 notes
        // give 4, which shows the more-notes separator.
        if (task.fragment.notes.size() + task.fragment.noteBooks.size() > 3) {
            task.fragment.moreNoteItems.add(task.fragment.moreNoteSeparator);
        }

        if (task.fragment.noteBooks.size() > 3) {
            task.fragment.noteBookResults.addAll(task.fragment.noteBooks.subList(0, 3));
        } else {
            task.fragment.noteBookResults.addAll(task.fragment.noteBooks);

            // Example: 1 notebook and 5 notes leave 2 slots, so notes.subList(0, 2) is added; with
            // 3 notebooks the subList is empty and no notes enter the preview.
            if (!task.fragment.notes.isEmpty() && task.fragment.notes.size() > 3 - task.fragment.noteBooks.size()) {
                task.fragment.noteResultList.addAll(task.fragment.notes.subList(0, 3 - task.fragment.noteBooks.size()));
            } else {
                task.fragment.noteResultList.addAll(task.fragment.notes);
            }
        }

        task.fragment.contactSearching = false;
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyTip();
    }
}
