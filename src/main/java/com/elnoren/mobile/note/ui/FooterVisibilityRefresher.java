package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * Shows the reply list's footer again, now telling that all replies are listed.
 */
class FooterVisibilityRefresher implements Runnable {
    final NoteBodyFragment fragment;

    FooterVisibilityRefresher(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.replyFooter.setVisibility(View.VISIBLE);
    }
}
