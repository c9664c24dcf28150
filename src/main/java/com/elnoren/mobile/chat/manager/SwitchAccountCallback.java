package com.elnoren.mobile.chat.manager;

import com.hyphenate.EMCallBack;

/**
 * The chat server still had another user logged in on this device: once that user is logged out,
 * the app's user logs in.
 */
class SwitchAccountCallback implements EMCallBack {
    final ChatManager owner;
    final EMCallBack callback;
    final boolean doLoginAgain;

    SwitchAccountCallback(ChatManager owner, EMCallBack callback, boolean doLoginAgain) {
        this.owner = owner;
        this.callback = callback;
        this.doLoginAgain = doLoginAgain;
    }

    @Override
    public void onSuccess() {
        owner.login4(callback, doLoginAgain);
    }

    @Override
    public void onError(int code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
