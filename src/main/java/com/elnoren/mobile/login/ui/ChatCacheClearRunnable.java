package com.elnoren.mobile.login.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.login.session.LoginInitializer;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.StringUtils3;

/**
 * After a login: when another account than the last one has logged in, clears the cached
 * contacts, conversations and feeds of the previous account.
 */
class ChatCacheClearRunnable implements Runnable {
    private static final String PREFS = "login_last_user";
    private static final String KEY_UID = "uid";
    final AccountService service;
    final UserInfo user;
    final Context context;

    ChatCacheClearRunnable(AccountService service, UserInfo user, Context context) {
        this.service = service;
        this.user = user;
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String lastUid = prefs.getString(KEY_UID, "");
        if (!StringUtils3.isEmpty(lastUid) && !StringUtils3.isEqual(lastUid, user.getId())) {
            LoginInitializer.clearCaches(context);
        }
        prefs.edit().putString(KEY_UID, user.getId()).commit();
    }
}
