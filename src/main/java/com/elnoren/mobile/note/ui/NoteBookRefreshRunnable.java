/*
 * Posted task that reaches the fragment through the loader callbacks and marks its list view's
 * loading complete, passing true and an empty message.
 */
package com.elnoren.mobile.note.ui;

class NoteBookRefreshRunnable implements Runnable {

    final NoteListFragment.ShareNotesLoaderCallbacks callbacks;

    NoteBookRefreshRunnable(NoteListFragment.ShareNotesLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.fragment.listView.onLoadComplete(true, "");
    }
}
