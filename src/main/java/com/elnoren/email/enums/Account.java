package com.elnoren.email.enums;

/**
 * AccountBindTable.isCurrent: the value that marks the bound account in use.
 */
public enum Account {
    CURRENT(1);

    private final int defaultValue;

    Account(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
