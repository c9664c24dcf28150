/*
 * Runs the ISBN search when the keyboard sends search, done or next, or on the key-up of Enter.
 */
package com.elnoren.mobile.main.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class IsbnEditorActionListener implements TextView.OnEditorActionListener {
    final SubscriptionFragment owner;

    IsbnEditorActionListener(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) ||
                ((event != null) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            owner.searchIsbn();
        }
        // Returning true consumes every editor action, so Enter's key-down is swallowed and one
        // press searches only once.
        return true;
    }
}
