package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Forwards into a new note (dynamic). panel.listener must be set before any click.
 */
class DynamicOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    DynamicOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onSaveForward();
    }
}
