/*
 * Runnable that fills the fragment's views from its note by calling populateNote when it runs.
 */
package com.elnoren.mobile.note.ui;

class RefreshRunnable implements Runnable {
    final CreateNoteFragment fragment;

    RefreshRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }
    public void run() {
        this.fragment.populateNote();
    }
}
