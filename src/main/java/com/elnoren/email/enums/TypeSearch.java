package com.elnoren.email.enums;

/**
 * Which fields a mail search looks in.
 */
public enum TypeSearch {
    ALL(0), SENDER(1), RECIPIENT(2), SUBJECT(3);

    private final int type;

    TypeSearch(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
