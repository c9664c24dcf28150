/*
 * View click handler that calls quitGroup on the owning GroupProfileEditorActivity for any click
 * on its view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class IntroClearClickListener implements View.OnClickListener {
    final GroupProfileEditorActivity activity;
    IntroClearClickListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.quitGroup();
    }
}
