/*
 * Calls the editor activity's toggleAttention whenever the bound switch changes state.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ProfileCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileEditorActivity activity;

    ProfileCheckedChangeListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not passed on, so a change in either direction triggers the same call.
        activity.toggleAttention();
    }
}
