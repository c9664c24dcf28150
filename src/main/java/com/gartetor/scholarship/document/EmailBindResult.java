package com.gartetor.scholarship.document;

/**
 * The reply to binding an email address: status 1 when it is bound.
 */
public class EmailBindResult {

    private int status;

    public int getStatus() {
        return status;
    }
}
