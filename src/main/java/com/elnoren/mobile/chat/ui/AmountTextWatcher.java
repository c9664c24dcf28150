/*
 * Handles edits to the money input of CreateRedPacketFragment. Each change drops the pending
 * request uuid, converts the text to fen and checks the total against the fee limit. An over-limit
 * total switches the input to a second text colour; otherwise the value is stored as the amount.
 * It ends with updateSubmitState, which reruns validateInput and recomputes the amount.
 */
package com.elnoren.mobile.chat.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

class AmountTextWatcher implements TextWatcher {
    final CreateRedPacketFragment fragment;

    AmountTextWatcher(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit changes what would be sent, so the next submit must create a new uuid.
        fragment.uuid = null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String numStr = s.toString();
        if (!numStr.isEmpty()) {
            try {
                fragment.views.moneyInput.setTextColor(Color.parseColor("#333333"));
                int moneyFen = CreateRedPacketFragment.parseFenFor(fragment, numStr);
                if (fragment.packetType != 1) {
                    int count = fragment.getPacketCount();
                    if (count == 0) {
                        count = 1;
                    }
                    // Outside random mode the input is a per-packet amount, so 1.50 with 3 packets
                    // gives 150 × 3 = 450 fen.
                    moneyFen = new BigDecimal(moneyFen).multiply(new BigDecimal(count)).intValue();
                }

                if (moneyFen > fragment.getCurrentFee()) {
                    // parseFen returns 0 instead of throwing, so this throw is the path that sends
                    // an over-limit total to the colour change in the catch.
                    throw new NumberFormatException("");
                }
                fragment.setAmount(moneyFen);
            } catch (NumberFormatException e) {
                fragment.views.moneyInput.setTextColor(Color.parseColor("#d95248"));
            }
        }
        fragment.updateSubmitState();
    }
}
