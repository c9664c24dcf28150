package com.elnoren.mobile.attention.model;

/**
 * The author of a topic, note or reply in the activity feeds: uid and name.
 */
public class Creater {

    private int uid;
    private String uname;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
