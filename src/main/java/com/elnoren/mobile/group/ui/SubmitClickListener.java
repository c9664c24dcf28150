/*
 * Click handler that builds the editor's menu popup, shows it through showMenu(true), and then
 * hides the soft keyboard.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    SubmitClickListener(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onClick(View view) {
        activity.initMenuPopup();
        activity.showMenu(true);
        activity.hideKeyboard6();
    }
}
