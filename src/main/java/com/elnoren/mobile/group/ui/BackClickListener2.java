/*
 * Click handler that sends a tap on its view to the editor activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    BackClickListener2(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
