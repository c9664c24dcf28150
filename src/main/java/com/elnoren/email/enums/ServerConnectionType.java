/*
 * Gives the integer a server row keeps for its connection kind; SessionLoader.guessSmtp stores
 * ENCRYPTION's 1 for a guessed server.
 */
package com.elnoren.email.enums;

/**
 * ServerTable.connectionType: plain or over SSL.
 */
public enum ServerConnectionType {
    NORMAL(0), ENCRYPTION(1);

    private final int connectionType;

    ServerConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getConnectionType() {
        return connectionType;
    }
}
