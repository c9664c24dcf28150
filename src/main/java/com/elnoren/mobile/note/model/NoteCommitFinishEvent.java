package com.elnoren.mobile.note.model;

/**
 * Posted on the bus when a note's upload to the server ends: the note's cid, whether the server
 * took it, and its error message if it did not.
 */
public class NoteCommitFinishEvent {
    private final String noteCid;
    private final boolean success;
    private final String errorMessage;

    public NoteCommitFinishEvent(String noteCid, boolean success, String errorMessage) {
        this.noteCid = noteCid;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public String getNoteCid() {
        return noteCid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
