/*
 * A holder, with getters only, for one entry of a user's own feed: the actor, the time, a type
 * code, an action code, and the circle, topic, reply, invitation or note involved. It has no
 * setters, so its fields are set by whatever builds it.
 */
package com.elnoren.mobile.attention.model;

/**
 * One entry of a user's own activity feed (type 5 group action, 4 shared-note action; action tells what was done).
 */
public class SelfAction {

    private int uid;
    private String uname;
    private String pic;
    private long insertTime;
    /**
     * Decides which related objects apply: 5 goes with circle and topic, 4 with note.
     */
    private int type;
    private int action;
    private Circle circle;
    private Topic topic;
    private String reply;
    private Invitation invitation;
    private Note note;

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

    public int getType() {
        return type;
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

    public Note getNote() {
        return note;
    }
}
