/*
 * Keeps the clearButton of its PersonGroupDialog in step with the edited text: only
 * afterTextChanged acts, setting the button VISIBLE for any length above zero and GONE when the
 * field is empty, whether by typing, pasting or clearing.
 */
package com.elnoren.mobile.contacts.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the dialog's clear icon only while the input field holds text.
 */
class EditTextWatcher implements TextWatcher {
    final PersonGroupDialog owner;

    EditTextWatcher(PersonGroupDialog owner) {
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
        owner.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
