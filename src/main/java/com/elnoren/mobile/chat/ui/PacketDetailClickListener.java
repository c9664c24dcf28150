/*
 * Click handler for the more-info link: it opens the held packet's page through the fragment with
 * the flag false, that is split URL mode 0.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.RedPacketForOpen;

class PacketDetailClickListener implements View.OnClickListener {
    final RedPacketOpenFragment fragment;
    final RedPacketForOpen packet;
    PacketDetailClickListener(RedPacketOpenFragment fragment, RedPacketForOpen packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        fragment.openPacketWeb(packet.getId(), false);
    }
}
