package com.elnoren.mobile.chat.event;

/**
 * Asks the mission lists to reload (0: the personal missions).
 */
public class RefreshEvent {
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
