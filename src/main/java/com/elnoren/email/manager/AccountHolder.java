package com.elnoren.email.manager;

import android.content.Context;

import com.elnoren.email.utils.EmailPollUtil;

/**
 * Brings the signed-in account's inbox up to date with the server.
 */
public class AccountHolder {

    private static final AccountHolder INSTANCE = new AccountHolder();

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public void sync(Context context) {
        new EmailPollUtil(context).start();
    }
}
