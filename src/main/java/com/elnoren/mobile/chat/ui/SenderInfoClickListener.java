/*
 * Click handler on the sender's avatar: it opens the profile screen for the uid stored on the held
 * packet, started from the fragment's host activity.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.RedPacketForOpen;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

class SenderInfoClickListener implements View.OnClickListener {
    final RedPacketOpenFragment fragment;
    final RedPacketForOpen packet;
    SenderInfoClickListener(RedPacketOpenFragment fragment, RedPacketForOpen packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        LoginInfoActivity.startInfoActivity(fragment.hostActivity, packet.getUid());
    }
}
