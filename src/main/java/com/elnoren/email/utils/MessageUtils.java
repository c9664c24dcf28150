package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.db.MailStorage;

/**
 * The mail row of the app's message list: the signed-in account's unread mails in its inbox.
 */
public class MessageUtils {

    private static MessageUtils instance;

    private final Context context;
    private EmailPollTimer pollTimer;
    private FailedUploadTimer failedUploadTimer;

    private MessageUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MessageUtils(context);
        }
        return instance;
    }

    private boolean hasAccount() {
        return new PrefsHelper(context, "spConfigInfo").contains("sp_userName");
    }

    private MailStorage storage() {
        MailStorage storage = MailStorage.getInstance();
        storage.init(context);
        return storage;
    }

    /**
     * With a mail account on this device, starts checking its inbox for new mail and retrying
     * the operations that failed, once.
     */
    public synchronized void startMailChecks() {
        if (hasAccount() && pollTimer == null) {
            pollTimer = new EmailPollTimer(context);
            pollTimer.start();
            failedUploadTimer = new FailedUploadTimer(context);
            failedUploadTimer.start();
        }
    }

    public int getUnreadCount() {
        return hasAccount() ? storage().countUnread() : 0;
    }

    /** When the newest inbox mail came, 0 without one. */
    public long getLatestMailTime() {
        try {
            return hasAccount() ? storage().getLatestInboxTime() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Marks the inbox read. */
    public void clearMessages() {
        if (hasAccount()) {
            storage().markInboxRead();
        }
    }
}
