package com.elnoren.mobile.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the label listener that the text being typed as a new label has changed.
 */
final class InputTextWatcher implements TextWatcher {
    final LabelView labelView;

    InputTextWatcher(LabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (labelView.listener != null) {
            labelView.listener.onLabelRemoved(s.toString());
        }
    }
}
