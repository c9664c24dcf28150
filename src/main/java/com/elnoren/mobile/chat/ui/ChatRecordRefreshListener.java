/*
 * Pull-to-refresh listener for the chat record list that asks LargeCourseMessageActivity to load
 * another page of messages.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.widget.ChatRecordListView;

class ChatRecordRefreshListener implements ChatRecordListView.RefreshListener {
    final LargeCourseMessageActivity activity;

    ChatRecordRefreshListener(LargeCourseMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadMoreMessages();
    }
}
