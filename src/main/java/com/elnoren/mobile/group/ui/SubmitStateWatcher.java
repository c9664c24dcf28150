package com.elnoren.mobile.group.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the title and content fields of TopicEditorFragment and refreshes the submit button
 * after every change.
 */
class SubmitStateWatcher implements TextWatcher {
    final TopicEditorFragment fragment;

    SubmitStateWatcher(TopicEditorFragment fragment) {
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
        fragment.updateSubmitState();
    }
}
