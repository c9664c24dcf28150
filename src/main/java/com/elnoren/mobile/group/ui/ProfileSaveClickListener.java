/*
 * Reloads group info on the profile editor activity when tapped, reaching the activity through the
 * helper's activity field.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {
    final GroupProfileEditorActivity.GroupInfoCallback helper;

    ProfileSaveClickListener(GroupProfileEditorActivity.GroupInfoCallback helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.activity.reloadGroupInfo();
    }
}
