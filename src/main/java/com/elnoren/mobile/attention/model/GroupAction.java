/*
 * A holder, with getters only, for one group feed entry: who acted (uid, name, picture), when, an
 * action code, and the circle, topic, reply text and invitation involved. It has no setters or
 * constructor arguments, so its fields are set by whatever builds it.
 */
package com.elnoren.mobile.attention.model;

/**
 * One entry of the group activity feed (action tells what was done in which group).
 */
public class GroupAction {

    private int uid;
    private String uname;
    private String pic;
    private long insertTime;
    private int action;
    private Circle circle;
    private Topic topic;
    private String reply;
    private Invitation invitation;

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPic() {
        return pic;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getAction() {
        return action;
    }

    public Circle getCircle() {
        return circle;
    }

    public Topic getTopic() {
        return topic;
    }

    public String getReply() {
        return reply;
    }

    public Invitation getInvitation() {
        return invitation;
    }
}
