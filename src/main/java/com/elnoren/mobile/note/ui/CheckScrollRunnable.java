/*
 * Posted to the handler after each note load; it ends the list's refresh state, but only when no
 * refresh or next-page load is running.
 */
package com.elnoren.mobile.note.ui;

class CheckScrollRunnable implements Runnable {
    final ShareNoteListFragment.NoteLoaderCallbacks callbacks;

    CheckScrollRunnable(ShareNoteListFragment.NoteLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        if (callbacks.fragment.listView.isRefreshing() || callbacks.fragment.listView.isLoadingNext()) {
            return;
        }
        callbacks.fragment.listView.onRefreshComplete();
    }
}
