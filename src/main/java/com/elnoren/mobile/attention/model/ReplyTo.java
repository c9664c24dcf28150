package com.elnoren.mobile.attention.model;

/**
 * The reply that a comment in the activity feeds answers: its author and text.
 */
public class ReplyTo {

    private int uid;
    private String uname;
    private String content;

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }
}
