/*
 * Click listener for the group-name row that passes the group captured at construction to the
 * header's listener, read at click time, and does nothing while that listener is null.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.hyphenate.chat.EMGroup;

class GroupNameClickListener implements View.OnClickListener {

    final ConversationInfoHeader owner;
    final EMGroup group;

    GroupNameClickListener(ConversationInfoHeader owner, EMGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (owner.headerListener != null) {
            owner.headerListener.onGroupNameClick(group);
        }
    }
}
