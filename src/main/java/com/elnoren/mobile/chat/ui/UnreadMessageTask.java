package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Many messages came while the chat was closed: a banner tells how many, and jumps to the first
 * of them. It goes away once that message is shown.
 */
class UnreadMessageTask extends AsyncTask<Void, Void, String> {
    final ChattingActivity activity;
    final String lastId;
    final int unreadCount;

    UnreadMessageTask(ChattingActivity activity, String lastId, int unreadCount) {
        this.activity = activity;
        this.lastId = lastId;
        this.unreadCount = unreadCount;
    }

    @Override
    protected String doInBackground(Void... params) {
        List<EMMessage> all = activity.conversation.getAllMessages();
        int last = all.size() - 1;
        for (int i = last; i >= 0; i--) {
            if (all.get(i).getMsgId().equals(lastId)) {
                last = i;
                break;
            }
        }
        int first = last - unreadCount + 1;
        return first >= 0 ? all.get(first).getMsgId() : null;
    }

    @Override
    protected void onPostExecute(String firstUnreadId) {
        if (firstUnreadId == null || activity.isFinishing()) {
            return;
        }
        activity.unreadKey = firstUnreadId;
        activity.firstWatchedMsgId = firstUnreadId;
        activity.newMsgView.setText(unreadCount + "条新消息");
        activity.newMsgView.setVisibility(android.view.View.VISIBLE);
        activity.newMsgView.setOnClickListener(activity);
    }
}
