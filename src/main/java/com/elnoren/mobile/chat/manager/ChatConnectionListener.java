/*
 * Reacts to connection changes from the chat SDK for one ChatManager and logs the app user and
 * chat user each time. On connect it clears the conflict flag, reloads local groups and
 * conversations and posts a ChatRefreshEvent. On a 206 disconnect it sets the conflict flag read
 * by the chat screen and may schedule one delayed re-login. It shares connectTime and mainHandler
 * with its owner.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

class ChatConnectionListener implements EMConnectionListener {
    final ChatManager owner;
    final Context context;

    ChatConnectionListener(ChatManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onConnected() {
        String message = "环信连接成功：user:" + ApiUrls.currentUserId(context) + ";hxuser:" + EMClient.getInstance().getCurrentUser();
        AppLogger.getInstance().log(message + "\n  ------------------------------------");
        ChattingActivity.isConnectionConflict = false;
        // connectTime stays 0 only until the first connection. Later connects do not overwrite it,
        // and that includes the -1 set after a quick conflict.
        if (owner.connectTime == 0) {
            owner.connectTime = System.currentTimeMillis();
        }
        // Groups are loaded before conversations, and the refresh event is posted after both so
        // that listeners read fresh local data.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        EventBus.getDefault().post(new ChatRefreshEvent());

        Log.d("ChatManager", "onConnected");

    }

    @Override
    public void onDisconnected(final int error) {

        String message = "环信链接断开：user:" + ApiUrls.currentUserId(context) + ";hxuser:" + EMClient.getInstance().getCurrentUser()
                +"; errorCode：" + error;
        AppLogger.getInstance().log(message + "\n  ------------------------------------");

        // 206: 账号在其它设备登录导致的连接冲突
        if (error == 206) {
            Log.d("ChatManager", "onDisconnected:EMError.CONNECTION_CONFLICT");
            // Example: a conflict 10 s after the first connect schedules login3 30 s later and
            // sets connectTime to -1. From then on, now minus -1 is never below 30000, so later
            // conflicts schedule nothing.
            if ((System.currentTimeMillis() - owner.connectTime) < 30000) {
                owner.connectTime = -1;
                owner.mainHandler.postDelayed(new ReconnectRunnable(this), 30000);
            }
            ChattingActivity.isConnectionConflict = true;

        }

    }
}
