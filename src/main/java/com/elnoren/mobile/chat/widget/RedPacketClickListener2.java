/*
 * Handles a tap on a red-packet card. With style 1 it posts a RedPacketOpenEvent carrying the
 * packet id on the default EventBus. With any other style it passes the attachment to the view's
 * callback, and does nothing when no callback is set.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.holder.RedPacketOpenEvent;

import org.greenrobot.eventbus.EventBus;

class RedPacketClickListener2 implements View.OnClickListener {
	final AttRedPacket packet;
	final RedPacketAttachmentView redPacketView;

	RedPacketClickListener2(RedPacketAttachmentView redPacketView, AttRedPacket packet) {
		this.redPacketView = redPacketView;
		this.packet = packet;
	}

	@Override
	public void onClick(View v) {
		if (redPacketView.style == 1) {
			EventBus.getDefault().post(new RedPacketOpenEvent(redPacketView.getContext(), packet.getId()));
		} else {
			if (redPacketView.callback != null) {
				redPacketView.callback.onOperation(redPacketView.attachment);
			}
		}
	}
}
