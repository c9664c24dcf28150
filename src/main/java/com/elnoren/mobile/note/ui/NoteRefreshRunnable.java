/*
 * Delayed task posted by the note loader that marks the list view's loading complete.
 */
package com.elnoren.mobile.note.ui;

class NoteRefreshRunnable implements Runnable {

    final NoteLoadTask2 task;

    NoteRefreshRunnable(NoteLoadTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.listView.onLoadComplete(true, "");
    }
}
