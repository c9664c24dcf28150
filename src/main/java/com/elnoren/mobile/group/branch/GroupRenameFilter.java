/*
 * GroupManager filter that copies the name from item onto group and accepts it.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

class GroupRenameFilter implements GroupManager.GroupFilter {
    final GroupListFragment fragment;

    GroupRenameFilter(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(Group group, Group item) {
        boolean result = false;
        // A null group counts as no match, so accept returns false and never reads item.
        if (group != null) {
            group.setName(item.getName());
            result = true;
        }
        return result;
    }
}
