package com.elnoren.email.helper;

import android.content.Context;

import com.elnoren.email.utils.AccountLoader;

import org.json.JSONArray;

/**
 * The recipients the editor suggests (the app's contacts and the addresses of past mails), kept
 * as JSON ("name", "email", "fullpinyin", "simplepinyin") until new mail arrives.
 */
public class AccountHolder {

    private static final AccountHolder INSTANCE = new AccountHolder();

    private String recipients;
    private String selectRecipients;

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public synchronized String load(Context context) {
        return recipients;
    }

    public synchronized void save(Context context, String json) {
        recipients = json;
    }

    public synchronized String getCachedRecipients(Context context) {
        return selectRecipients;
    }

    public synchronized void cacheRecipients(Context context, String json) {
        selectRecipients = json;
    }

    /** Reads the recipients afresh. */
    public JSONArray fetchRecipients(Context context) {
        return AccountLoader.readUsers(context);
    }

    /** New mail came in: the suggestions are read again next time. */
    public synchronized void reset() {
        recipients = null;
        selectRecipients = null;
    }
}
