/*
 * Click handler that smoothly scrolls the group detail list back to position 0 so the first row
 * becomes visible.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final ConversationGroupDetailActivity activity;

    ScrollToTopClickListener(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.smoothScrollToPosition(0);
    }
}
