/*
 * Turns a tap on a chat red packet card into a RedPacketOpenEvent posted on the default EventBus.
 * The event carries the view's context and the packet id captured at bind time, and whichever
 * subscriber receives it decides what opens.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;

import org.greenrobot.eventbus.EventBus;

class RedPacketChatClickListener implements View.OnClickListener {
    final RedPacketChatAttachment attachmentView;
    final AttRedPacket packet;

    RedPacketChatClickListener(RedPacketChatAttachment redPacketChatAttachment, AttRedPacket attRedPacket) {
        this.attachmentView = redPacketChatAttachment;
        this.packet = attRedPacket;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new RedPacketOpenEvent(this.attachmentView.getContext(), this.packet.getId()));
    }
}
