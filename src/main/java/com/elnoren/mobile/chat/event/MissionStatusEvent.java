package com.elnoren.mobile.chat.event;

/**
 * The status of a course mission changed.
 */
public class MissionStatusEvent {
    private final int status;

    public MissionStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
