package com.elnoren.mobile.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The blessing of the red packet changed: an order made before is not reused.
 */
class DescTextWatcher implements TextWatcher {
    final CreateRedPacketFragment fragment;

    DescTextWatcher(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.uuid = null;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
