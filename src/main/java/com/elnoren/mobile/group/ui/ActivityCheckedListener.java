/*
 * Forwards each change of the group dynamic switch's checked state to the header's
 * GroupProfileListener as onGroupDynamicChanged, passing the new value.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ActivityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader header;

    ActivityCheckedListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.header.listener.onGroupDynamicChanged(isChecked);
    }
}
