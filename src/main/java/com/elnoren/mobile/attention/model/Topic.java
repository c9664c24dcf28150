package com.elnoren.mobile.attention.model;

/**
 * The group topic that a group action in the activity feeds is about.
 */
public class Topic {

    private int id;
    private String title;
    private Creater creater;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Creater getCreater() {
        return creater;
    }
}
