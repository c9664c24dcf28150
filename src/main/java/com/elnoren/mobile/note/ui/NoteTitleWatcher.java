package com.elnoren.mobile.note.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the note's title within its maximum length and the save button's state in step with it.
 */
class NoteTitleWatcher implements TextWatcher {
    final CreateNoteFragment fragment;

    NoteTitleWatcher(CreateNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > fragment.titleMaxLength) {
            s.delete(fragment.titleMaxLength, s.length());
        }
        fragment.updateSubmitState();
    }
}
