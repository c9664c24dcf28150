package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.bean.GroupChatInfo;

/**
 * The group's name in the title of its chat opens the group.
 */
class GroupChatInfoTapListener implements View.OnClickListener {
    final ChattingActivity activity;
    final GroupChatInfo info;

    GroupChatInfoTapListener(ChattingActivity activity, GroupChatInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        activity.openGroupChatCircle(info);
    }
}
