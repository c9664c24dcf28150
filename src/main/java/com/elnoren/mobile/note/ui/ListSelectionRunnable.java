/*
 * Jumps the fragment's topic list to a row fixed at construction, packaged as a Runnable so the
 * jump can be posted and run later.
 */
package com.elnoren.mobile.note.ui;

/**
 * Moves the note's list to the given row.
 */
class ListSelectionRunnable implements Runnable {
    final NoteBodyFragment fragment;
    final int position;

    ListSelectionRunnable(NoteBodyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.topicListView.setSelection(position);
    }
}
