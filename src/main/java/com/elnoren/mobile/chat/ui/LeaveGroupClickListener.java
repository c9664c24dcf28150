/*
 * Confirm handler for the dissolve-or-quit dialog. It starts the exit task with the conversation's
 * id and ownership flag, then closes the swiped-open row.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.ConversationInfo;

/**
 * Click listener for dissolving or leaving a group
 */
class LeaveGroupClickListener implements DialogInterface.OnClickListener {
    final ConversationSelectFragment fragment;
    final ConversationInfo info;

    LeaveGroupClickListener(ConversationSelectFragment fragment, ConversationInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The ownership flag decides whether the group is dissolved or merely left.
        fragment.dissolveOrQuitGroup(info.getId(), info.isMyGroup());
        fragment.listView.closeOpenedItem();
    }
}
