/*
 * View click handler that calls openCreateChat on the owning GroupProfileEditorActivity for any
 * click.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final GroupProfileEditorActivity activity;
    SaveClickListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.openCreateChat();
    }
}
