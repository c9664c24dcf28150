package com.elnoren.email.enums;

/**
 * A server operation that failed and waits in FailQueueTable (column optType).
 */
public enum FailedOptionType {
    MOVE(1), DELETE(2), READ(3), STAR(4);

    private final int type;

    FailedOptionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
