package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opening a chat reads its messages: the conversation's unread count drops to none and the lists
 * and badges show it.
 */
class MarkAllReadTask extends AsyncTask<Void, Void, Void> {
    final ChattingActivity activity;

    MarkAllReadTask(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity.conversation != null) {
            activity.conversation.markAllMessagesAsRead();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}
