/*
 * Receives the result of a recall as an EMCallBack; both outcomes switch to the main thread before
 * touching the activity, since the callback may arrive on another thread.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.util.ChatMessageUtil;
import com.gartetor.util.ToastUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * The recall of a message was sent: the message leaves this side too, and a tip says it was
 * recalled; a failed recall is told.
 */
class RecallCallback implements EMCallBack {
    final ChattingActivity activity;
    final EMMessage message;

    RecallCallback(ChattingActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatMessageTip tip = new ChatMessageTip();
                tip.setMsg("你撤回了一条消息");
                // The tip is built from the recalled message and saved before that message is
                // deleted, then the messages reload so the list shows the tip instead.
                ChatManager.saveMessageLocally(ChatMessageUtil.createTipMessage(message, tip));
                activity.deleteMessage(message);
                activity.messageManager.loadMessages();
            }
        });
    }

    @Override
    public void onError(int code, String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is deleted on failure; only the toast appears.
                ToastUtils.showText(activity, "撤回失败");
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
