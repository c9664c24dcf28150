/*
 * Check-change handler that calls toggleValidate on GroupProfileEditorActivity on every change.
 * The new checked state is not passed on.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ProfileRefreshListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileEditorActivity activity;
    ProfileRefreshListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toggleValidate();
    }
}
