package com.elnoren.mobile.group.branch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the confirm button of the folder editor after each edit of the name.
 */
class NameTextWatcher implements TextWatcher {
    final GroupFolderEditorActivity activity;

    NameTextWatcher(GroupFolderEditorActivity activity) {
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
        activity.updateRightButton();
    }
}
