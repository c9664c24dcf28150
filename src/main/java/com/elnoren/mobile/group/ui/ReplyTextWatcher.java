/*
 * Asks the reply editor fragment to re-check its submit button after each change to the reply
 * text; the two other callbacks do nothing.
 */
package com.elnoren.mobile.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the reply's submit button after each edit of the reply text.
 */
class ReplyTextWatcher implements TextWatcher {
    final ReplyEditorFragment fragment;

    ReplyTextWatcher(ReplyEditorFragment fragment) {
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
        // Runs once the edit is applied, including deletions and pastes, so the check sees the
        // final text.
        fragment.updateSubmitState();
    }
}
