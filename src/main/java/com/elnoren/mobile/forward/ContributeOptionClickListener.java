package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Contributes the forwarded resource. panel.listener must be set before any click.
 */
class ContributeOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    ContributeOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onMoreForward();
    }
}
