/*
 * Calls the editor activity's toggleLockAdd whenever the bound switch changes state.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ProfileCheckedChangeListener3 implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileEditorActivity activity;

    ProfileCheckedChangeListener3(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not passed on, so a change in either direction triggers the same call.
        activity.toggleLockAdd();
    }
}
