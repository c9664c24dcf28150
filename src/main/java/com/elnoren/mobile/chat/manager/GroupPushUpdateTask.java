package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

class GroupPushUpdateTask implements Runnable {

    GroupPushUpdateTask(ConversationFolderManager manager, List groupIds, ConversationFolder folder) {
        this.manager = manager;
        this.groupIds = groupIds;
        this.folder = folder;
    }

    final ConversationFolderManager manager;
    final List groupIds;
    final ConversationFolder folder;

    @Override
    public void run() {
        try {
            EMClient.getInstance().pushManager().updatePushServiceForGroup(groupIds, folder.getIgnored() == 1);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }
}
