/*
 * Clickable text span that starts note creation on the list fragment when the spanned text is
 * tapped.
 */
package com.elnoren.mobile.note.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class NoteLinkSpan extends ClickableSpan {
    final NoteListFragment fragment;

    NoteLinkSpan(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.createNote();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set and super is not called, so the span does not add the default link
        // underline.
        ds.setColor(0xFF0099FF);
    }
}
