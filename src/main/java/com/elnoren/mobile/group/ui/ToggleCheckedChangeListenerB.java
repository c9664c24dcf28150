package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ToggleCheckedChangeListenerB implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader owner;
    ToggleCheckedChangeListenerB(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The group chat switch: the listener flips the stored flag itself, so the state is not passed.
        owner.listener.onGroupChatClick();
    }
}
