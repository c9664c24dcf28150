/*
 * A holder, with getters only, for one shared item in the feed of followed users: sharer uid and
 * name, title, action text, cover, time, and what the item is. The type string decides how a tap
 * opens it, since ShareCheckListener compares it with a fixed code.
 */
package com.elnoren.mobile.attention.model;

import com.elnoren.mobile.resource.Resource;

/**
 * One item that a followed user shared (a resource, book or web page) with the action text and time.
 */
public class SharedData {

    private String uid;
    private String uname;
    private String title;
    private String actionStr;
    private String cover;
    private long insertTime;
    /**
     * A String code, compared as text rather than as a number.
     */
    private String type;
    private int source;
    private String bookuid;
    private String interfdetailurl;
    private Resource resource;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getTitle() {
        return title;
    }

    public String getActionStr() {
        return actionStr;
    }

    public String getCover() {
        return cover;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public String getBookuid() {
        return bookuid;
    }

    public String getInterfdetailurl() {
        return interfdetailurl;
    }

    public Resource getResource() {
        return resource;
    }
}
