/*
 * Check-change handler that calls toggleShowPic on GroupProfileEditorActivity on every change. The
 * new checked state is not passed on.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ProfileSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileEditorActivity activity;
    ProfileSwitchListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toggleShowPic();
    }
}
