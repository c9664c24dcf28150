/*
 * Passes each finished edit of the name field to the activity, which decides how the OK button
 * looks. Only afterTextChanged acts.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recolours the OK button as the name is typed or cleared.
 */
class NameTextWatcher implements TextWatcher {
    final EditCloudFileNameActivity activity;

    NameTextWatcher(EditCloudFileNameActivity activity) {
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
        // Runs after every change, including clearing the field, so the button follows the text
        // even when it is emptied.
        activity.updateOkButton();
    }
}
