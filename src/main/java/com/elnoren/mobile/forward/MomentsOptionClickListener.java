/*
 * Passes a click on this option view to the panel listener's onClassForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class MomentsOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    MomentsOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onClassForward();
    }
}
