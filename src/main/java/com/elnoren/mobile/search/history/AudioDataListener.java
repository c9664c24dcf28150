/*
 * Watches an editable text and, after every change, passes the whole current text to the
 * activity's updateButtonState. The before and during callbacks do nothing, so each keystroke,
 * paste or clear leads to exactly one call.
 */
package com.elnoren.mobile.search.history;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search button in step with the typed keyword.
 */
class AudioDataListener implements TextWatcher {
    private final SearchActivity activity;

    AudioDataListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateButtonState(s.toString());
    }
}
