/*
 * Check-change handler that calls toggleShowPublic on GroupProfileEditorActivity on every change.
 * The new checked state is not passed on.
 */
package com.elnoren.mobile.group.ui;

import android.widget.CompoundButton;

class ProfileSaveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupProfileEditorActivity activity;
    ProfileSaveCheckListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toggleShowPublic();
    }
}
