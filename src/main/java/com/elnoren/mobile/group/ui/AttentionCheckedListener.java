/*
 * Forwards each change of the attention switch's checked state to the header's listener as
 * onAttentionChanged, passing the new value.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class AttentionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader header;

    AttentionCheckedListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.header.listener.onAttentionChanged(isChecked);
    }
}
