/*
 * Reacts only after each edit is applied; the two earlier callbacks do nothing, and
 * afterTextChanged asks the activity to recompute the send label's colour.
 */
package com.elnoren.email.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send label turns blue once anything is written.
 */
class EditEmailTextWatcher implements TextWatcher {
    final EditEmailActivity activity;

    EditEmailTextWatcher(EditEmailActivity activity) {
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
        // Runs on every change, deletions included.
        activity.updateSendColor();
    }
}
