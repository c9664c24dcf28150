package com.elnoren.mobile.chat.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

class GroupPushEnableTask implements Runnable {

    GroupPushEnableTask(ConversationFolderManager manager, List groupIds) {
        this.manager = manager;
        this.groupIds = groupIds;
    }

    final ConversationFolderManager manager;
    final List groupIds;

    @Override
    public void run() {
        try {
            EMClient.getInstance().pushManager().updatePushServiceForGroup(groupIds, true);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }
}
