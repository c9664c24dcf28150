package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * The title bar's share button: forwards the note.
 */
class NoteSubmitClickListener implements View.OnClickListener {
    final NoteBodyFragment fragment;

    NoteSubmitClickListener(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onForwardClick();
    }
}
