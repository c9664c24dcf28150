/*
 * Boolean result listener that forwards the received flag to the list fragment's selectAll, so
 * both true and false reach it.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.BooleanResultListener;

class NoteSelectionChangeListener implements BooleanResultListener {
    final NoteListFragment fragment;

    NoteSelectionChangeListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success) {
        fragment.selectAll(success);
    }
}
