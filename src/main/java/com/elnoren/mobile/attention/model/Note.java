package com.elnoren.mobile.attention.model;

/**
 * The shared note that a note action in the activity feeds is about; rootId -1 marks a direct reply to the note.
 */
public class Note {

    private String cid;
    private String title;
    private int rootId;
    private Creater creater;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public int getRootId() {
        return rootId;
    }

    public Creater getCreater() {
        return creater;
    }
}
