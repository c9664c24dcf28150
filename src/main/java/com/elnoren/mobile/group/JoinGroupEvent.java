package com.elnoren.mobile.group;

/**
 * Posted on the event bus when the user joined a group through a validation message: the
 * message centre marks the message (msgId) with the new status.
 */
public class JoinGroupEvent {
    private String msgId;
    private int status;

    public JoinGroupEvent(String msgId, int status) {
        this.msgId = msgId;
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }
}
