/*
 * Relays a CLIENT_OPEN_PACKET page call to other app components. It posts the raw message,
 * unparsed, as a PacketEvent on the default EventBus, and subscribers decide what to do with it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.chat.holder.PacketEvent;
import com.gartetor.ui.WebClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 打开红包传递消息
 *
 */
public class OpenPacketProtocal extends BaseJsProtocalExecutor {

    public OpenPacketProtocal(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_PACKET";
    }
    @Override
    public void handle(String message) {
        EventBus.getDefault().post(new PacketEvent(message));
    }
}
