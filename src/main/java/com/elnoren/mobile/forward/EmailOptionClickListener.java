/*
 * Passes a click on this option view to the panel listener's onCloudForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class EmailOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    EmailOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onCloudForward();
    }
}
