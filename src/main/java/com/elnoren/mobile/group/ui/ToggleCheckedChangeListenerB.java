package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ToggleCheckedChangeListenerB implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader owner;
    ToggleCheckedChangeListenerB(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the new checked state unchanged to the owner's listener as the mute choice.
        owner.listener.onMuteChanged(isChecked);
    }
}
