/*
 * View click handler that calls dismissGroup on the owning GroupProfileEditorActivity for any
 * click on its view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AvatarClickListener2 implements View.OnClickListener {
    final GroupProfileEditorActivity activity;
    AvatarClickListener2(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dismissGroup();
    }
}
