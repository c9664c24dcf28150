package com.elnoren.mobile.note.model;

/**
 * Posted on the bus when a user's notes are to leave the lists (the user was blocked): the
 * user's uid and puid.
 */
public class NoteRemovedEvent {
    private final String uid;
    private final String puid;

    public NoteRemovedEvent(String uid, String puid) {
        this.uid = uid;
        this.puid = puid;
    }

    public String getUid() {
        return uid;
    }

    public String getPuid() {
        return puid;
    }
}
