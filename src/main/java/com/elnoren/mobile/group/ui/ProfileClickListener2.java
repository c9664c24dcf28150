/*
 * Opens the name editor through the profile editor activity when tapped. The tapped view is
 * ignored.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ProfileClickListener2 implements View.OnClickListener {
    final GroupProfileEditorActivity activity;

    ProfileClickListener2(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNameEdit();
    }
}
