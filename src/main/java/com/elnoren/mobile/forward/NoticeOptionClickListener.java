package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Forwards into a new notice. panel.listener must be set before any click.
 */
class NoticeOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    NoticeOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onResourceForward();
    }
}
