/*
 * Shows or hides the conditions panel with the switch, then reruns updateSubmitState, because
 * checkFlowerPermission only demands a non-zero condition while the switch is on.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.CompoundButton;

class FlowerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateRedPacketFragment fragment;

    FlowerCheckedListener(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.views.conditionsPanel.setVisibility(View.VISIBLE);
        } else {
            fragment.views.conditionsPanel.setVisibility(View.GONE);
        }
        fragment.updateSubmitState();
    }
}
