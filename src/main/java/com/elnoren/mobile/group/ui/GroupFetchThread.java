/*
 * Background thread that looks up the group for the current uid through
 * ChatManager.getGroupIfMember, then posts the result to the fragment's handler as a
 * GroupFetchCallback so the UI reacts on the main thread.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.SessionManager;

class GroupFetchThread extends Thread {
    final GroupTopicListFragment fragment;
    final String groupId;

    GroupFetchThread(GroupTopicListFragment fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        String uid = SessionManager.getInstance(this.fragment.activity21).getCurrentUid();
        this.fragment.handler.post(new GroupFetchCallback(this, ChatManager.getGroupIfMember(this.groupId, uid)));
    }
}
