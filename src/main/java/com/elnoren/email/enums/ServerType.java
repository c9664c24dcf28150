/*
 * Pairs each protocol with two ports, the first for plain and the second for SSL connections;
 * SessionLoader.guessSmtp gives a guessed server SMTP's encrypted port, 465.
 */
package com.elnoren.email.enums;

/**
 * The standard ports of each protocol, plain and over SSL.
 */
public enum ServerType {
    SMTP(25, 465), IMAP(143, 993), POP3(110, 995);

    private final int defaultPort;
    private final int defaultEncryptPort;

    ServerType(int defaultPort, int defaultEncryptPort) {
        this.defaultPort = defaultPort;
        this.defaultEncryptPort = defaultEncryptPort;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public int getDefaultEncryptPort() {
        return defaultEncryptPort;
    }
}
