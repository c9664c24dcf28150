/*
 * Runnable that starts the note cache manager it was given, so that the start can be posted to run
 * later.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.note.sync.NoteCacheManager;

class NoteTask implements Runnable {
    final MainTabActivity activity;
    final NoteCacheManager noteTask;

    NoteTask(MainTabActivity activity, NoteCacheManager noteTask) {
        this.activity = activity;
        this.noteTask = noteTask;
    }

    @Override
    public void run() {
        noteTask.start();
    }
}
