/*
 * Sends the order when the submit button is tapped; the button is clickable only after
 * updateSubmitState passes.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final CreateRedPacketFragment fragment;

    SubmitClickListener(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitRedPacket();
    }
}
