/*
 * Click handler that starts sending the edited content to groups by calling the editor activity's
 * forwardToGroup on each tap.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    ButtonClickListener(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.forwardToGroup();
    }
}
