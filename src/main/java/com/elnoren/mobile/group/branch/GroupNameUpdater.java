package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

class GroupNameUpdater implements GroupManager.GroupFilter {
    final GroupHomeFragment fragment;
    
    GroupNameUpdater(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean accept(Group currentGroup, Group updatedGroup) {
        // Copies only the name. Returns false when there is no current group, so nothing is
        // updated.
        if (currentGroup != null) {
            currentGroup.setName(updatedGroup.getName());
            return true;
        }
        return false;
    }
}
