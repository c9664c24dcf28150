/*
 * Handler-side step after GroupLoadThread: opens the group chat for a member, otherwise shows the
 * add-member dialog.
 */
package com.elnoren.mobile.group.topic;

import com.hyphenate.chat.EMGroup;

class GroupLoadedRunnable implements Runnable {
    GroupLoadedRunnable(GroupLoadThread loadThread, EMGroup group) {
        this.loadThread = loadThread;
        this.group = group;
    }

    final GroupLoadThread loadThread;
    final EMGroup group;

    @Override
    public void run() {
        // Nothing runs once the activity is finishing or the fragment is detached.
        if (loadThread.fragment.activity.isFinishing() || !loadThread.fragment.isAdded()) {
            return;
        }
        if (group == null) {
            loadThread.fragment.showAddMemberDialog(loadThread.groupId);
        } else {
            loadThread.fragment.openChatting(loadThread.groupId);
        }
    }
}
