/*
 * Runnable that resets the fragment's action field to an empty string when it is run.
 */
package com.elnoren.mobile.note.ui;

/**
 * 清空标题
 */
class ClearTitleRunnable implements Runnable {
    final CreateNoteFragment fragment;

    ClearTitleRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        this.fragment.action = "";
    }
}
