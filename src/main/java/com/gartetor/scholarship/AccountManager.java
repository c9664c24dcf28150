package com.gartetor.scholarship;

/**
 * The scholarship screens' view of the user account (see ScholarshipManager).
 */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public String getUserName() {
        return ScholarshipManager.getInstance().getUserName();
    }
}
