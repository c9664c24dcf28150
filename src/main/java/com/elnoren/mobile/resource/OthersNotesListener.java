/*
 * Text watcher for the folder-name field. Only afterTextChanged acts; the other two callbacks are
 * empty.
 */
package com.elnoren.mobile.resource;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the submit button as the folder name is typed.
 */
class OthersNotesListener implements TextWatcher {
    final CourseFolderCreatorActivity owner;

    OthersNotesListener(CourseFolderCreatorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the Editable holds the new text. The owner's
        // updateSubmitButton therefore sees the final value.
        owner.updateSubmitButton();
    }
}
