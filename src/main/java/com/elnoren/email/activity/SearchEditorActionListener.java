/*
 * Runs the search when the keyboard's search action is pressed; other editor actions do nothing.
 * Returning false leaves the event unhandled, so the system's default handling for it still runs.
 */
package com.elnoren.email.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.applySearchType();
        }
        return false;
    }
}
