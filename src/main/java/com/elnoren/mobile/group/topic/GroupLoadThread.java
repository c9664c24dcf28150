/*
 * Background thread that checks whether the current session user belongs to a chat group and hands
 * the answer back to the fragment's handler.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.SessionManager;
import com.hyphenate.chat.EMGroup;

class GroupLoadThread extends Thread {
    GroupLoadThread(TopicListFragment aThis, String groupId) {
        this.fragment = aThis;
        this.groupId = groupId;
    }

    final TopicListFragment fragment;
    final String groupId;

    @Override
    public void run() {
        String puid = SessionManager.getInstance(fragment.activity).getCurrentUid();
        EMGroup emGroup = ChatManager.getGroupIfMember(groupId, puid);
        // The group, or null, is posted to the handler, so GroupLoadedRunnable picks the UI step
        // off this thread.
        fragment.handler.post(new GroupLoadedRunnable(this, emGroup));
    }
}
