/*
 * Numbers the mailboxes 0 to 7 in declaration order; getEntry gives each mailbox its number.
 */
package com.elnoren.email.enums;

/**
 * The mailbox the home screen shows.
 */
public enum EmailEntry {
    INBOX(0), STARBOX(1), NOREADBOX(2), DRAFTBOX(3), SENTBOX(4), DELETEBOX(5), JUNKBOX(6), MINEFOLDER(7);

    private final int entry;

    EmailEntry(int entry) {
        this.entry = entry;
    }

    public int getEntry() {
        return entry;
    }
}
