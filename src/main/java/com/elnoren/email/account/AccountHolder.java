package com.elnoren.email.account;

import com.elnoren.email.db.MailStorage;
import com.elnoren.email.utils.LogUtil;

/**
 * The signed-in account's count of unread mails in its inbox, counted again when mails are
 * marked read or unread.
 */
public class AccountHolder {

    private static final AccountHolder INSTANCE = new AccountHolder();

    private volatile int unreadCount;

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        try {
            unreadCount = MailStorage.getInstance().countUnread();
        } catch (Exception e) {
            LogUtil.error("AccountHolder", String.valueOf(e));
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
