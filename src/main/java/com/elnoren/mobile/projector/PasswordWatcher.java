package com.elnoren.mobile.projector;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the projector's password be confirmed once something is typed.
 */
class PasswordWatcher implements TextWatcher {

    final ProjectorConnectActivity activity;

    PasswordWatcher(ProjectorConnectActivity activity) {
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
        activity.rightButton.setEnabled(s.length() > 0);
    }
}
