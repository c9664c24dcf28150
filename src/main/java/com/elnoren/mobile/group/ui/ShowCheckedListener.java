/*
 * Forwards changes of the visibility-range switch to onShowChanged; it does nothing while the
 * header has no listener.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ShowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader header;

    ShowCheckedListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.header.listener != null) {
            this.header.listener.onShowChanged(isChecked);
        }
    }
}
