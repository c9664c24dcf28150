/*
 * Closes the host activity when the left title button is tapped, sending nothing.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CreateRedPacketFragment fragment;

    FinishClickListener(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hostActivity.finish();
    }
}
