package com.elnoren.mobile.chat.holder;

/**
 * A web page changed the state of the chat (the class ended...).
 */
public class ChatStatusEvent {
    private final int status;

    public ChatStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
