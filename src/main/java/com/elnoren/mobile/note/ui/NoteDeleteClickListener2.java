package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * The title bar's reply-order button: lists the replies the other way round.
 */
class NoteDeleteClickListener2 implements View.OnClickListener {
    final NoteBodyFragment fragment;

    NoteDeleteClickListener2(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reverseReplyOrder();
    }
}
