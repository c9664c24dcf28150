package com.elnoren.email.enums;

/**
 * The folder operation a FolderCallback.onFailed reports.
 */
public enum FolderOption {
    CREATE(1), RENAME(2), DELETE(3), DELETE_LOCAL(4);

    private final int type;

    FolderOption(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
