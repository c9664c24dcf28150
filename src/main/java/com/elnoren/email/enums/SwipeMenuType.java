package com.elnoren.email.enums;

/**
 * Swipe menu of a list row: the row's mail is read (offer "unread") or unread (offer "read").
 */
public enum SwipeMenuType {
    READ(0), UNREAD(1);

    private final int type;

    SwipeMenuType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
