package com.elnoren.mobile.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The number of packets changed: the total is figured again from the amount entered, and whether
 * the packet may be sent is checked again.
 */
class CountTextWatcher implements TextWatcher {
    final CreateRedPacketFragment fragment;

    CountTextWatcher(CreateRedPacketFragment fragment) {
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
        fragment.views.errorTipView.setVisibility(View.GONE);
        String moneyStr = fragment.views.moneyInput.getText().toString();
        if (!moneyStr.isEmpty()) {
            int moneyFen = CreateRedPacketFragment.parseFenFor(fragment, moneyStr);
            if (fragment.packetType != 1) {
                moneyFen = moneyFen * Math.max(1, fragment.getPacketCount());
            }
            fragment.setAmount(moneyFen);
        }
        fragment.updateSubmitState();
    }
}
