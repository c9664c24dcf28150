/*
 * Opens the conversation search activity when clicked, using the fragment's host activity as the
 * intent context and launching it through the fragment.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {
    final ConversationListFragment fragment;

    OpenSearchClickListener(ConversationListFragment conversationListFragment) {
        fragment = conversationListFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.hostActivity, ConversationSearchActivity.class);
        fragment.startActivity(intent);
    }
}
