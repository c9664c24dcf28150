/*
 * Click handler for the open icon: it passes the held packet's id to the fragment's web opener
 * with the flag true, which selects split URL mode 1.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.RedPacketForOpen;

class OpenPacketClickListener implements View.OnClickListener {
    final RedPacketOpenFragment fragment;
    final RedPacketForOpen packet;
    OpenPacketClickListener(RedPacketOpenFragment fragment, RedPacketForOpen packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        fragment.openPacketWeb(packet.getId(), true);
    }
}
