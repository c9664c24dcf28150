package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Forwards to people picked from the contacts. panel.listener must be set before any click.
 */
class ContactsOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    ContactsOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onContactsForward();
    }
}
