package com.elnoren.email.bean;

import java.util.Date;

/**
 * A mail's UID in its server folder and the date the server received it.
 */
public class UIDInfo {

    private long msgUid;
    private Date date;

    public long getMsgUid() {
        return msgUid;
    }

    public void setMsgUid(long msgUid) {
        this.msgUid = msgUid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
