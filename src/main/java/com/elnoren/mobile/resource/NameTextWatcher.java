/*
 * Text watcher for the unit-name field.
 */
package com.elnoren.mobile.resource;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the save button as the unit name is typed.
 */
class NameTextWatcher implements TextWatcher {
    final AddSubjectUnitActivity owner;

    NameTextWatcher(AddSubjectUnitActivity owner) {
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
        // Runs once per edit, after the Editable already holds the new text. The owner's
        // updateSaveButton therefore sees the final value.
        owner.updateSaveButton();
    }
}
