/*
 * Hands the field's full text to the activity's recipient filter after every edit; the other two
 * callbacks are empty.
 */
package com.elnoren.email.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the recipients by the text typed in the search field.
 */
class ServiceConnectionHandler implements TextWatcher {
    final RecipientSelectActivity activity;

    ServiceConnectionHandler(RecipientSelectActivity activity) {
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
        // The text goes to the filter as typed, with no trimming, and a cleared field is passed as
        // an empty string.
        activity.filterRecipients(s.toString());
    }
}
