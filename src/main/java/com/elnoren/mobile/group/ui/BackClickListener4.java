/*
 * View click handler that sends a click to the activity's onBackPressed, so it acts like the
 * system back key.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {
    final GroupProfileEditorActivity activity;
    BackClickListener4(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
