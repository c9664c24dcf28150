package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ToggleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader owner;
    ToggleCheckedChangeListener(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the new checked state unchanged to the owner's listener as the show-picture
        // choice.
        owner.listener.onShowPicChanged(isChecked);
    }
}
