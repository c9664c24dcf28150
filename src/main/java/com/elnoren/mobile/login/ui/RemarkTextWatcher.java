/*
 * Watches the remark input of UserRemarkActivity. After every edit it recomputes the clear
 * button's visibility from the text length and focus, then asks the activity to refresh the save
 * button, so both stay in step with the text.
 */
package com.elnoren.mobile.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the remark has text and updates the save button.
 */
class RemarkTextWatcher implements TextWatcher {
    final UserRemarkActivity activity;

    RemarkTextWatcher(UserRemarkActivity activity) {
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
        activity.clearButton.setVisibility(s.length() > 0 && activity.remarkEdit.hasFocus()
                ? View.VISIBLE : View.GONE);
        // Runs even when the text becomes empty, so the save button also reacts when the remark is
        // cleared.
        activity.updateSaveButton();
    }
}
