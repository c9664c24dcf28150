/*
 * Receives login results from the chat SDK and reposts each one as a runnable on the owner's main
 * handler. This way the caller's optional callback, and any follow-up work, run on the main
 * thread. Progress and errors are also logged before being posted.
 */
package com.elnoren.mobile.chat.manager;

import android.util.Log;

import com.hyphenate.EMCallBack;

class LoginCallback implements EMCallBack {
    final ChatManager owner;
    final EMCallBack callback;

    LoginCallback(ChatManager owner, EMCallBack callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        owner.mainHandler.post(new LoginSuccessRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
        Log.d("ChatManager", "登陆聊天服务器中。。。" + progress + " ; " + status);
        owner.mainHandler.post(new LoginProgressRunnable(this, progress, status));
    }

    @Override
    public void onError(final int code, final String error) {
        Log.d("ChatManager", "登陆聊天服务器失败！" + error);
        owner.mainHandler.post(new LoginErrorRunnable(this, code, error));
    }
}
