/*
 * Toggling prize mode changes both the fee limit and the blessing hint, so the submit state and
 * the hint are both refreshed.
 */
package com.elnoren.mobile.chat.ui;

import android.widget.CompoundButton;

class PrizeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateRedPacketFragment fragment;

    PrizeCheckedListener(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.updateSubmitState();
        fragment.updateBless();
    }
}
