/*
 * Retry button handler shown after a failed load on an empty list; it reruns loadNotes on the
 * fragment reached through the loader callbacks.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final ShareNoteListFragment.NoteLoaderCallbacks callbacks;

    RetryClickListener2(ShareNoteListFragment.NoteLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }
    @Override
    public void onClick(View v) {
        callbacks.fragment.loadNotes();
    }
}
