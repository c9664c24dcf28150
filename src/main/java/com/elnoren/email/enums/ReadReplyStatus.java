package com.elnoren.email.enums;

/**
 * MailTable.isRead: whether a mail was read and whether it was answered.
 */
public enum ReadReplyStatus {
    NO_READ_NO_REPLY(0), READ_NO_REPLY(1), NO_READ_REPLY(2), READ_REPLY(3);

    private final int status;

    ReadReplyStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
