/*
 * Main-thread half of the group lookup. Unless the activity is finishing or the fragment is
 * detached, a found group opens its chat and a null result shows the add-member dialog for the
 * same group id.
 */
package com.elnoren.mobile.group.ui;

import com.hyphenate.chat.EMGroup;

class GroupFetchCallback implements Runnable {
    final GroupFetchThread fetchTask;
    final EMGroup group;

    GroupFetchCallback(GroupFetchThread fetchTask, EMGroup group) {
        this.fetchTask = fetchTask;
        this.group = group;
    }

    @Override
    public void run() {
        if (!this.fetchTask.fragment.activity21.isFinishing() && this.fetchTask.fragment.isAdded()) {
            if (this.group == null) {
                this.fetchTask.fragment.showAddMemberDialog(this.fetchTask.groupId);
            } else {
                this.fetchTask.fragment.openChatting(this.fetchTask.groupId);
            }
        }
    }
}
