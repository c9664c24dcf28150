package com.elnoren.mobile.note.model;

/**
 * Posted on the bus when a note sync run ends, telling whether it succeeded.
 */
public class SyncFinishEvent {
    private final boolean success;

    public SyncFinishEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
