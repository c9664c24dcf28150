/*
 * Forwards each edit of the new-folder name field to the move-folder dialog, which recomputes its
 * save button state.
 */
package com.elnoren.mobile.resource.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the save button as the new folder's name is typed.
 */
class FolderNameWatcher implements TextWatcher {
    final MoveFolderDialog owner;

    FolderNameWatcher(MoveFolderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only the after-change callback does work; both earlier hooks stay empty, so the dialog is
     * told once per edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        owner.updateSaveButton();
    }
}
