/*
 * Hands a batch of received messages to the static MessageNotifier on a background thread; passing
 * the batch to notifyMessages is its only work. The notifier is set by ChatManager.init2.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import java.util.List;

//在后台通知消息的异步任务
class SaveMessagesTask extends AsyncTask<Void, Void, Void> {
    final ChatManager owner;
    final List messages;

    SaveMessagesTask(ChatManager owner, List messages) {
        super();
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ChatManager.notifier.notifyMessages(messages);
        return null;
    }
}
