/*
 * Item click listener for a conversation list that reads the clicked row's adapter item and passes
 * it to the fragment's handleConversationClick.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ConversationInfo;

class ConversationItemClickListener3 implements AdapterView.OnItemClickListener {
    final ForwardSelectFragment fragment;

    ConversationItemClickListener3(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationInfo conversationInfo = (ConversationInfo) parent.getItemAtPosition(position);
        // Null items are ignored; any non-null item must be a ConversationInfo or the cast above
        // throws.
        if (conversationInfo != null) {
            fragment.handleConversationClick(conversationInfo);
        }
    }
}
