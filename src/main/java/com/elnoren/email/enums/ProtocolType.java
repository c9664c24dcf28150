/*
 * Maps each mail protocol to the integer kept for it; getProtocol reads it back.
 */
package com.elnoren.email.enums;

/**
 * ServerTable.protocol.
 */
public enum ProtocolType {
    SMTP(0), IMAP(1), POP3(2);

    private final int protocol;

    ProtocolType(int protocol) {
        this.protocol = protocol;
    }

    public int getProtocol() {
        return protocol;
    }
}
