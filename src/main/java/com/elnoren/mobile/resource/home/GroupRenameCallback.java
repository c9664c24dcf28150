/*
 * Group filter that copies the source group's name onto the target group.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupRenameCallback implements GroupManager.GroupFilter {

    final NewHomeSearchFragment fragment;

    GroupRenameCallback(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(Group target, Group source) {
        // A null target is rejected with false; otherwise the name is copied and true is returned.
        if (target == null) return false;
        target.setName(source.getName());
        return true;
    }
}
