package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ToggleCheckedChangeListenerC implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader owner;
    ToggleCheckedChangeListenerC(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the new checked state unchanged to the owner's listener as the QR-code
        // choice.
        owner.listener.onQrCodeSwitchChanged(isChecked);
    }
}
