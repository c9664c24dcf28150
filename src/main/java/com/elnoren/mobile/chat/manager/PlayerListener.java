package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows a message sent by ChatMessageSender: once it is sent, or has failed, the chat lists
 * show its new state.
 */
class PlayerListener implements EMCallBack {
    final ChatMessageSender sender;
    final EMMessage message;

    PlayerListener(ChatMessageSender sender, EMMessage message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new ChatRefreshEvent());
    }

    @Override
    public void onError(int code, String error) {
        EventBus.getDefault().post(new ChatRefreshEvent());
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
