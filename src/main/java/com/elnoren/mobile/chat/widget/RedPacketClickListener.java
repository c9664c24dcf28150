/*
 * Opens a red packet from its card and chooses the route by the card's from field, which is read
 * at tap time. For TYPE_15 it posts a RedPacketOpenEvent on the default EventBus with the context
 * and packet id; for any other source it starts OpenRedPacketActivity directly.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;
import com.elnoren.mobile.chat.ui.OpenRedPacketActivity;
import com.elnoren.mobile.common.FromConstants;

import org.greenrobot.eventbus.EventBus;

class RedPacketClickListener implements View.OnClickListener {
    final RedPacketAttachment attachmentView;
    final AttRedPacket packet;

    RedPacketClickListener(RedPacketAttachment redPacketAttachment, AttRedPacket attRedPacket) {
        this.attachmentView = redPacketAttachment;
        this.packet = attRedPacket;
    }

    @Override
    public void onClick(View v) {
        if (this.attachmentView.from == FromConstants.TYPE_15) {
            EventBus.getDefault().post(new RedPacketOpenEvent(this.attachmentView.getContext(), this.packet.getId()));
        } else {
            Intent intent = new Intent(this.attachmentView.getContext(), OpenRedPacketActivity.class);
            // On this path no event is posted, and the activity gets the packet id and an animType
            // of -1 as extras.
            intent.putExtra("redPacketId", this.packet.getId());
            intent.putExtra("animType", -1);
            this.attachmentView.getContext().startActivity(intent);
        }
    }
}
