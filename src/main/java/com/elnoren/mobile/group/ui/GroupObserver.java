/*
 * Relays group changes from GroupManager2 to the list fragment, which copies a changed join status
 * and member count onto the matching listed group.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupActionCallback;

class GroupObserver extends GroupActionCallback {
    final GroupListFragment2 owner;

    GroupObserver(GroupListFragment2 groupListFragment2) {
        this.owner = groupListFragment2;
    }

    @Override
    public void onGroupSelected(Group group) {
        owner.updateJoinStatus(group);
    }
}
