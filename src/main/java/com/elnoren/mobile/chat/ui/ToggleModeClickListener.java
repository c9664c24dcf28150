/*
 * Swaps between random and normal modes, dropping the uuid and converting the money input.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ToggleModeClickListener implements View.OnClickListener {

    final CreateRedPacketFragment fragment;

    ToggleModeClickListener(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.uuid = null;
        // 在拼手气(1)和普通(2)之间切换
        fragment.packetType = 3 - fragment.packetType;
        fragment.refreshModeViews();
    }
}
