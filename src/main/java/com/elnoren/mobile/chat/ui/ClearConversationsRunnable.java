/*
 * When run, reads the current user from SessionManager and switches the chat connection to match:
 * an empty or null user id logs out, any other id logs in with that id. getCurrentUser's result is
 * used directly, so a current user must be present.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.chat.manager.ChatConnectionManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;

class ClearConversationsRunnable implements Runnable {
    final ConversationListFragment owner;
    final Context context;

    ClearConversationsRunnable(ConversationListFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        String userId = userInfo.getId();
        if (TextUtils.isEmpty(userId)) {
            ChatConnectionManager.getInstance(owner.hostActivity).logout2();
        } else {
            ChatConnectionManager.getInstance(owner.hostActivity).login2(userId);
        }
    }
}
