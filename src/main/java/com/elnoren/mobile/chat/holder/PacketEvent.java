package com.elnoren.mobile.chat.holder;

/**
 * A red packet was opened in a web page; data is what the page sent.
 */
public class PacketEvent {
    private final String data;

    public PacketEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
