/*
 * Click listener that opens the group for the given group-chat info through the activity.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.bean.GroupChatInfo;

/**
 * The "[小组群聊]" label of a group's chat opens the group.
 */
class GroupChatInfoClickListener implements View.OnClickListener {
    final ChattingActivity activity;
    final GroupChatInfo info;

    GroupChatInfoClickListener(ChattingActivity activity, GroupChatInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        activity.openGroupChatCircle(info);
    }
}
