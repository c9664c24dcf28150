/*
 * Copies the group name from listGroup into group, acting as a GroupManager filter.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupNameUpdater implements GroupManager.GroupFilter {
    final GroupInfoFragment fragment;

    GroupNameUpdater(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(Group group, Group listGroup) {
        // Returns false when group is null. Otherwise listGroup must be non-null for the copy to
        // succeed.
        if (group != null) {
            group.setName(listGroup.getName());
            return true;
        }
        return false;
    }
}
