/*
 * Hides the reload notice and reruns the conversation search with the fragment's current keyword.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class HideNoticeClickListener implements View.OnClickListener {
    final ConversationSelectFragment fragment;

    HideNoticeClickListener(ConversationSelectFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadView.setVisibility(View.GONE);
        fragment.searchConversations(fragment.searchKeyword);
    }
}
