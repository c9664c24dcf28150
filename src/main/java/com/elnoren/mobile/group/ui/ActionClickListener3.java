/*
 * Click handler that asks the editor activity to hide its menu after a delay whenever the view it
 * is attached to is tapped.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ActionClickListener3 implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    ActionClickListener3(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.hideMenuDelayed();
    }
}
