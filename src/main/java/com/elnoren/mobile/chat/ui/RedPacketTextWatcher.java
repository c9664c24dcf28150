package com.elnoren.mobile.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A condition of the red packet (least uses, notes, follows, collections, reading time) changed:
 * whether it may be sent is checked again.
 */
class RedPacketTextWatcher implements TextWatcher {
    final CreateRedPacketFragment fragment;

    RedPacketTextWatcher(CreateRedPacketFragment fragment) {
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
        fragment.updateSubmitState();
    }
}
