/*
 * Click handler that asks the group detail activity to load more members; it passes no state of
 * its own.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ShowMembersClickListener implements View.OnClickListener {
    final ConversationGroupDetailActivity activity;

    ShowMembersClickListener(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMore();
    }
}
