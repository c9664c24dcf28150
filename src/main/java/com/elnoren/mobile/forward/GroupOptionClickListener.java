/*
 * Passes a click on this option view to the panel listener's onCircleForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class GroupOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    GroupOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onCircleForward();
    }
}
