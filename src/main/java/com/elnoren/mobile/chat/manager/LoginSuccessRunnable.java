/*
 * Runs on the main thread after a successful login. It notifies the caller first, then reapplies
 * and re-syncs no-push group settings, and finally posts ChatRefreshEvent so that listeners
 * reload.
 */
package com.elnoren.mobile.chat.manager;

import android.util.Log;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;

import org.greenrobot.eventbus.EventBus;

class LoginSuccessRunnable implements Runnable {
    final LoginCallback loginCallback;

    LoginSuccessRunnable(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        Log.d("ChatManager", "登陆聊天服务器成功！");
        if (loginCallback.callback != null) {
            loginCallback.callback.onSuccess();
        }

        loginCallback.owner.updatePushGroups();
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}
