/*
 * Joins the activity's chat group on a background thread when ChatManager does not already list
 * it.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 加入群组
 */
class JoinGroupTask extends AsyncTask<Void, Void, Boolean> {

    final CourseChatActivity activity;

    JoinGroupTask(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return joinGroupIfAbsent(params);
    }

    protected Boolean joinGroupIfAbsent(Void... params) {
        // Checking first skips the join request for a group already held locally.
        if (!ChatManager.getInstance(activity.getApplicationContext()).hasGroup(activity.chatId)) {
            try {
                EMClient.getInstance().groupManager().joinGroup(activity.chatId);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        // Returns null in every case, so callers learn nothing from the result; a Hyphenate
        // failure is only printed.
        return null;
    }
}
