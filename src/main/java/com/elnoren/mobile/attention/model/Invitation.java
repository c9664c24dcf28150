package com.elnoren.mobile.attention.model;

/**
 * A reply (comment) in the activity feeds: its text, author and the reply it answers.
 */
public class Invitation {

    private String content;
    private Creater creater;
    private ReplyTo replyTo;

    public String getContent() {
        return content;
    }

    public Creater getCreater() {
        return creater;
    }

    public ReplyTo getReplyTo() {
        return replyTo;
    }
}
