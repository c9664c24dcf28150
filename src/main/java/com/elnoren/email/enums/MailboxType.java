package com.elnoren.email.enums;

/**
 * Mail providers the code treats apart; toString is the text looked for in a login name.
 */
public enum MailboxType {
    QQ("qq.com"), OUTLOOK("outlook"), ELNOREN("elnoren");

    private final String domain;

    MailboxType(String domain) {
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain;
    }
}
