/*
 * Callback that ignores its result and only tells the group detail adapter that its data changed,
 * with no destroyed-activity check.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;

class RefreshAdapterTask extends AsyncTaskBase {
    final ConversationGroupDetailActivity activity;

    RefreshAdapterTask(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onPostExecute(Object result) {
        activity.adapter.notifyDataSetChanged();
    }
}
