package com.elnoren.fanya.common.model;

/**
 * A reply to a reply of a discussion.
 */
public class SecondDiscussReply extends BaseGearBean {

    private static final long serialVersionUID = 1L;

    public String content;
    public long create_time;
    public String creater_name;
    public String role;
}
