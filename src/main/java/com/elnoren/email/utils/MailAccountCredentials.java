/*
 * Lazily created singleton that looks up the stored account. It reads the account name from the
 * database named by FileOpenHelper, then that account's password from a second account table.
 */
package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.dao.AccountDao;
import com.elnoren.email.dao.AccountDao2;
import com.elnoren.email.helper.FileOpenHelper;

public class MailAccountCredentials {

    private MailAccountCredentials() {
    }

    public static MailAccountCredentials getInstance() {
        // The holder class is loaded on the first call, so the instance is created once and
        // thread-safely without locking.
        return InstanceHolder.INSTANCE;
    }

    public String[] getAccountCredentials(Context context) {
        AccountDao accountDao = new AccountDao(context);
        String accountName = accountDao.getAccount(FileOpenHelper.getInstance().getDbName(context));
        String accountPsd = getAccountPassword(context, accountName);
        // Index 0 is the account name and index 1 is the password.
        return new String[]{accountName, accountPsd};
    }

    public String getAccountPassword(Context context, String accountName) {
        AccountDao2 accountDao2 = new AccountDao2(context);
        return accountDao2.queryAccount(accountName).getPassword();
    }

    private static class InstanceHolder {
        private static MailAccountCredentials INSTANCE = new MailAccountCredentials();
    }
}
