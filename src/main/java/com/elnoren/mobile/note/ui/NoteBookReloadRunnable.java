/*
 * Runnable that, when run, marks loading complete on the list view of the fragment held by the
 * given loader callbacks, with true and an empty string.
 */
package com.elnoren.mobile.note.ui;

class NoteBookReloadRunnable implements Runnable {

    final NoteListFragment.ShareNotesLoaderCallbacks callbacks;

    NoteBookReloadRunnable(NoteListFragment.ShareNotesLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.fragment.listView.onLoadComplete(true, "");
    }
}
