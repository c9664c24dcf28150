/*
 * Each edit rewrites the activity's query and runs the current search type again.
 */
package com.elnoren.email.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again for the text typed.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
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
        // Surrounding spaces are trimmed before the text is stored, so typing only spaces leaves
        // an empty query.
        activity.query = s.toString().trim();
        activity.applySearchType();
    }
}
