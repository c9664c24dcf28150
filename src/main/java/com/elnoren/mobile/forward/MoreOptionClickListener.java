package com.elnoren.mobile.forward;

import android.view.View;

/**
 * The "more" cell opens the list of all options to sort them. panel.listener must be set before any click.
 */
class MoreOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    MoreOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onTeacherForward();
    }
}
