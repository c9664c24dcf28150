/*
 * Forwards changes of the invitation lock switch to onLockAddChanged; it does nothing while the
 * header has no listener.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class LockAddCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader header;

    LockAddCheckedListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.header.listener != null) {
            this.header.listener.onLockAddChanged(isChecked);
        }
    }
}
