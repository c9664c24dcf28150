/*
 * Keeps the fragment's selectedConversations list in step with the group checkboxes and refreshes
 * the selection button after each change.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.widget.GropChatItemView;

class GroupChatSelectionListener implements GroupChatAdapter.OnItemCheckListener {
    final ConversationSelectFragment fragment;

    GroupChatSelectionListener(ConversationSelectFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemCheck(ConversationInfo info, GropChatItemView itemView) {
        // An unchecked view removes only the first entry whose id matches. A checked view appends
        // the info without looking for an existing entry.
        if (!itemView.isChecked()) {
            for (int i = 0; i < fragment.selectedConversations.size(); i++) {
                String id = fragment.selectedConversations.get(i).getId();
                if (info.getId().equals(id)) {
                    fragment.selectedConversations.remove(i);
                    break;
                }
            }
        } else {
            fragment.selectedConversations.add(info);
        }
        fragment.updateSelectionButton();
    }
}
