/*
 * Send-status callback for the offline push message built by CallPushProvider. Success and error
 * both delete that message from the local conversation, so it acts only as a push trigger.
 * Progress updates are ignored.
 */
package com.elnoren.mobile.chat.manager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

class PushMessageCallback implements EMCallBack {
    final CallPushProvider provider;
    final EMMessage message;
    final String toUser;

    PushMessageCallback(CallPushProvider provider, EMMessage message, String toUser) {
        this.provider = provider;
        this.message = message;
        this.toUser = toUser;
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        provider.removeOfflineMessage(this.message, this.toUser);
    }

    @Override
    public void onError(int code, String error) {
        provider.removeOfflineMessage(this.message, this.toUser);
    }
}
