/*
 * Forwards each change of the join-validation switch's checked state to onValidateChanged on the
 * header's listener.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ValidateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileHeader header;

    ValidateCheckedListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.header.listener.onValidateChanged(isChecked);
    }
}
