package com.elnoren.mobile.chat.event;

/**
 * A live broadcast changed (1: it ended).
 */
public class LiveEvent {
    private final int type;

    public LiveEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
