package com.elnoren.mobile.note.ui;

/**
 * Scrolls the note's list smoothly to its top.
 */
class ScrollToTopRunnable3 implements Runnable {
    final NoteBodyFragment fragment;

    ScrollToTopRunnable3(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.topicListView.smoothScrollToPosition(0);
    }
}
